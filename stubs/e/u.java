// Stand-in for the HTTP client's media type.
package e;

public final class u {
    private final String type;

    private u(String type) {
        this.type = type;
    }

    public static u a(String type) {
        return new u(type);
    }

    @Override
    public String toString() {
        return type;
    }
}
