/*
 * Models the home page response as banners, shops and flags nested under data; navi_show_shrz is
 * the only mutable field.
 */
package com.cybebex.bixin.module.home.bean

data class HomePageBean ( val data:Data,val result:Int){
    data class  Data(val banner_list:List<Banner>,val get_open_city:Int,
                     val shop_list:List<Shop>, val is_new:String,var navi_show_shrz:Int)
    data class  Banner(  val href:String,  val id:String,
                         val path:String,  val sid:String,
                         val stype:String)
    /**
     * Distance arrives as text with its unit in a separate string, so any sorting or arithmetic
     * must parse it first.
     */
    data class Shop(
            val distance:String,
            val dsa_shop_name:String,
            val extra_icon:String,
            val head:String,
            val shop_address_id:String,
            val distance_unit:String,
            val is_far:Int)
}
