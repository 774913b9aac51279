package com.torvarex.answer.entity;

/** {"state", "data": {"meta": [AnswerListEntity]}}. */
public class AnswerListEntityResult extends ListResult<AnswerListEntity> {
}
