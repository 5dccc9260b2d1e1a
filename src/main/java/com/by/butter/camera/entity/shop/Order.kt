package com.by.butter.camera.entity.shop

import com.by.butter.camera.entity.ProductItemSchema
import com.google.gson.annotations.SerializedName

/** An order of the shop: the products bought, each with the items it brings. */
class Order {
    @SerializedName("id")
    var id: String? = null

    @SerializedName("products")
    var products: List<Product>? = null

    class Product {
        @SerializedName("id")
        var id: String? = null

        @SerializedName("name")
        var name: String? = null

        @SerializedName("items")
        var items: List<ProductItemSchema>? = null
    }
}
