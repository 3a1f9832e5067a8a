// Stand-in for the HTTP client's utilities: the UTF-8 charset.
package e.a;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class c_2 {
    public static final Charset c = StandardCharsets.UTF_8;
}
