package com.fenralia.app.model.utils;

/**
 * The base of the Rx data invokers (AnswerDataInvoker): each keeps its own subscription.
 */
public class BaseDataInvoker {
}
