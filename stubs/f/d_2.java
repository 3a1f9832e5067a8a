// Stand-in for the I/O library's buffered sink, over an OutputStream.
package f;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

public final class d_2 {
    private final OutputStream out;

    public d_2(OutputStream out) {
        this.out = out;
    }

    public void a(String string, Charset charset) throws IOException {
        out.write(string.getBytes(charset));
    }
}
