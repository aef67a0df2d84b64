package com.mm.app_real.activity

typealias PelviRioGeneratingActivity = com.mm.scan.activity.PhotoGeneratingActivity
