package app.api;

import logging.Logger2;

public final class ErrorLogConsumerWithCode<T> implements cu.e_2<T> {
    public final int code;

    public ErrorLogConsumerWithCode(int code) {
        this.code = code;
    }

    @Override
    public final void accept(T t) {
        int errCode = code;
        Logger2.log((Throwable) t);
    }
}
