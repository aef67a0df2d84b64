/*
 * Gives the real camera activity a second name, CameraActivity, in this package.
 */
package com.mm.scan.activity

typealias CameraActivity = com.mm.app_real.activity.RealCameraActivity
