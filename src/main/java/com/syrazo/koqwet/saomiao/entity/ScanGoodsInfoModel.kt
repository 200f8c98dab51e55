/*
 * Goods record that Gson fills from a barcode lookup response and that LitePal can store, since it
 * extends LitePalSupport.
 */
package com.syrazo.koqwet.saomiao.entity

import org.litepal.crud.LitePalSupport

class ScanGoodsInfoModel : LitePalSupport() {
    var id:Long=0
    /**
     * Every field has a default value, so keys missing from the JSON, or an empty-string result,
     * leave empty strings, zeros and false.
     */
    var barcode: String = ""
    var name: String = ""
    var ename: String = ""
    var unspsc: String = ""
    var brand: String = ""
    var type: String = ""
    /**
     * Sizes, weights and price are kept as raw strings, and nothing here parses them into numbers.
     */
    var width: String = ""
    var height: String = ""
    var depth: String = ""
    var origincountry: String = ""
    var originplace: String = ""
    var assemblycountry: String = ""
    var barcodetype: String = ""
    var catena: String = ""
    var isbasicunit: String = ""
    var packagetype: String = ""
    var grossweight: String = ""
    var netweight: String = ""
    var description: String = ""
    var keyword: String = ""
    var pic: String = ""
    var price: String = ""
    var licensenum: String = ""
    var healthpermitnum: String = ""
    var netcontent: String = ""
    var company: String = ""
    var expirationdate: String = ""
    var localImg:String=""
    var time:Long=0


    var dataFromType:Int=0
    var codeType:Int=0
    var isSelect:Boolean=false
}
