package com.by.butter.camera.entity.privilege

/**
 * A feature the user's privileges unlock; an AdjustmentFilter is asked whether it is available
 * for one.
 */
open class Feature
