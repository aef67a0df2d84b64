package com.jszy.camera.task.api.model;

public class QueryUserSignReq {
}
