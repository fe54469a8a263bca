// Stand-in for the UnicodeProperties utility, which no registry serves: Properties read and
// written in a given character encoding (null means the usual ISO-8859-1 form).
package Unicode;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Properties;

public class UnicodeProperties extends Properties {
    public synchronized void load(InputStream in, String encoding) throws IOException {
        if (encoding == null) {
            load(in);
        } else {
            load(new InputStreamReader(in, encoding));
        }
    }

    public void store(OutputStream out, String comments, String encoding) throws IOException {
        if (encoding == null) {
            store(out, comments);
        } else {
            Writer w = new OutputStreamWriter(out, encoding);
            store(w, comments);
            w.flush();
        }
    }
}
