/*
 * Copies each entry of one jar into another, changing only class files: rewrite walks the class's
 * constant pool, passes each UTF-8 constant through fix, and copies everything after the pool byte
 * for byte. The pool keeps its entry count and order, so the indices used by fields, methods and
 * attributes still point at the same entries.
 */
import java.io.*;
import java.util.zip.*;

/**
 * Rewrites the shaded IntelliJ package names of the parcelize compiler plugin
 * (org/jetbrains/kotlin/com/intellij/...) back to com/intellij/..., so that the plugin
 * runs inside kotlin-maven-plugin's unshaded compiler. Usage: java Unshade.java in.jar out.jar
 */
public class Unshade {
    static final String SHADED = "org/jetbrains/kotlin/com/intellij/", PLAIN = "com/intellij/";

    public static void main(String[] args) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(args[0]));
             ZipOutputStream out = new ZipOutputStream(new FileOutputStream(args[1]))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                byte[] data = in.readAllBytes();
                if (e.getName().endsWith(".class")) data = rewrite(data);
                // A fresh entry carries only the name, so ZipOutputStream works out size and CRC
                // itself; the original entry's values would not match the rewritten bytes.
                out.putNextEntry(new ZipEntry(e.getName()));
                out.write(data);
                out.closeEntry();
            }
        }
    }

    static String fix(String s) {
        // Slash form covers internal names and descriptors, dot form covers plain strings, e.g.
        // "Lorg/jetbrains/kotlin/com/intellij/psi/X;" becomes "Lcom/intellij/psi/X;".
        return s.replace(SHADED, PLAIN).replace(SHADED.replace('/', '.'), PLAIN.replace('/', '.'));
    }

    static byte[] rewrite(byte[] b) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(b));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream(b.length + 256);
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(in.readInt());
        out.writeInt(in.readInt());
        int count = in.readUnsignedShort();
        out.writeShort(count);
        // Pool indices start at 1; long and double constants (tags 5 and 6) take two slots, hence
        // the extra i++.
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            switch (tag) {
                case 1: out.writeUTF(fix(in.readUTF())); break;
                case 3: case 4: case 9: case 10: case 11: case 12: case 17: case 18:
                    out.writeInt(in.readInt()); break;
                case 5: case 6: out.writeLong(in.readLong()); i++; break;
                case 7: case 8: case 16: case 19: case 20: out.writeShort(in.readUnsignedShort()); break;
                case 15: out.writeByte(in.readUnsignedByte()); out.writeShort(in.readUnsignedShort()); break;
                default: throw new IOException("constant pool tag " + tag);
            }
        }
        // Only the pool can change in length, so the rest is copied unchanged.
        in.transferTo(out);
        return bytes.toByteArray();
    }
}
