package com.torvarex.answer.entity;

/** {"state", "data": {"meta": [AnswerDetailEntity]}}. */
public class AnswerDetailEntityResult extends ListResult<AnswerDetailEntity> {
}
