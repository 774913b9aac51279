package com.torvarex.answer.entity;

/** {"state", "data": {"meta": [ZhiHuEntity]}}. */
public class ZhuHuEntityResult extends ListResult<ZhiHuEntity> {
}
