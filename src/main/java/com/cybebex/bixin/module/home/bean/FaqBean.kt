/*
 * Models an FAQ response; each entry's isExpand flag is mutable, starts false and counts in equals
 * and hashCode.
 */
package com.cybebex.bixin.module.home.bean

data class FaqBean(val code:Int,val data:  List<Item>, val msg:String, val result:Int){
    data class  Item(val content:String, val id:String, val title:String,var isExpand:Boolean = false)
}
