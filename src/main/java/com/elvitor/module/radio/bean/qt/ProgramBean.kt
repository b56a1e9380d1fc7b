package com.elvitor.module.radio.bean.qt

/** The answer type of QTService.getPrograms, which nothing calls. */
class ProgramBean
