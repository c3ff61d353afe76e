// Stand-in for the media player's file cache (SimpleCache-shaped, minified name): whole entries, a data and a length file per key.
package a0;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.UUID;

public final class v_2 {
    public long i; // bytes held; read under synchronized (cache)
    final File dir;

    public v_2(File dir, s_2 evictor, Y.b_2 database) {
        this.dir = dir;
        dir.mkdirs();
        for (File f : dir.listFiles()) {
            if (f.getName().endsWith(".tmp")) f.delete(); // from a read that never ended
            else if (f.getName().endsWith(".data")) i += f.length();
        }
    }

    /** Content metadata: b() is the length, -1 when unknown. */
    public record Meta(long b) {
    }

    public synchronized Meta h(String key) {
        try {
            return new Meta(Long.parseLong(Files.readString(file(key, ".len").toPath())));
        } catch (IOException e) {
            return new Meta(-1);
        }
    }

    /** Cached bytes of key from pos on, at most len (-1: no limit). */
    public synchronized long g(long pos, long len, String key) {
        long held = Math.max(0, file(key, ".data").length() - pos);
        return len < 0 ? held : Math.min(len, held);
    }

    /** Makes a fully read temp file the entry of key; its size is recorded as the content length. */
    synchronized void commit(String key, File tmp) throws IOException {
        File data = file(key, ".data");
        long old = data.length();
        Files.move(tmp.toPath(), data.toPath(), StandardCopyOption.REPLACE_EXISTING);
        i += data.length() - old;
        Files.writeString(file(key, ".len").toPath(), Long.toString(data.length()));
    }

    File file(String key, String ext) {
        return new File(dir, UUID.nameUUIDFromBytes(key.getBytes(StandardCharsets.UTF_8)) + ext);
    }
}
