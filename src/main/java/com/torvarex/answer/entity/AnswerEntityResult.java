package com.torvarex.answer.entity;

/** {"state", "data": {"meta": [AnswerEntity]}}. */
public class AnswerEntityResult extends ListResult<AnswerEntity> {
}
