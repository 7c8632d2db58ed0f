package app.api;

public enum SortOrder {
    Relevance,
    Date;

    /**
     * The list of entries is built once from values(), in declaration order.
     */
    private static final gv.a_2<SortOrder> entries = h00.a_2.a(values());

    public static gv.a_2<SortOrder> getEntries() {
        return entries;
    }
}
