package com.syrazo.koqwet.saomiao.entity

interface IVipCountListener {
    fun doOpenVip()
}
