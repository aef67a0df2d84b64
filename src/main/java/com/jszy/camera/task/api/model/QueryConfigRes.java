package com.jszy.camera.task.api.model;

public class QueryConfigRes {
    /** A JSON object of settings by app version. */
    public String profileValue;
}
