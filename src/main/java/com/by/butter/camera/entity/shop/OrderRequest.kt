package com.by.butter.camera.entity.shop

import com.google.gson.annotations.SerializedName

/** Asks the shop for an order by its number. */
class OrderRequest(
        @SerializedName("orderNo")
        val orderNo: String
)
