package app.books3;

import functions.Function2;
import lambdas.Function1;
import app.core.Resource;

public final class ServiceMapper implements Function2 {
    public final Function1 source;

    public ServiceMapper(BooksByCategoryMapper source) {
        this.source = source;
    }

    @Override
    public final Object apply(Object page) {
        return (Resource) source.invoke(page);
    }
}
