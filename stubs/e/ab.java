// Stand-in for the HTTP client's response: it holds the body read from the connection.
package e;

public final class ab {
    private final Body body;

    public ab(String text) {
        body = new Body(text);
    }

    public Body g() {
        return body;
    }

    public static final class Body {
        private final String text;

        Body(String text) {
            this.text = text;
        }

        public String string() {
            return text;
        }
    }
}
