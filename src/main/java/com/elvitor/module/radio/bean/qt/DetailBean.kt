package com.elvitor.module.radio.bean.qt

/** The answer type of QTService.getDetail, which nothing calls. */
class DetailBean
