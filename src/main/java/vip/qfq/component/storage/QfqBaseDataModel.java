/*
 * T is the type of the reply's model; keys absent from the reply leave fields null or 0.
 */
package vip.qfq.component.storage;

/**
 * A server reply (Gson): {status, msg|message, model, ext}. SDK replies carry the text in msg,
 * app replies in message.
 */
public class QfqBaseDataModel<T> {
    public int status;
    public String msg;
    public String message;
    public T model;
    public QfqExtModel ext;
}
