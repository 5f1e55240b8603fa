// Stand-in for the app's media host; see the class comment.
package stubs.server;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * Stands in for the media host: the images, PDFs, sound and video that the data names are small
 * files kept in stubs/data/media under their own name (a two-page PDF) or placeholders made here (a
 * PNG of one colour, a one-page PDF, a short WAV tone, the tiny placeholder.mp4 kept in
 * stubs/data/media), and uploaded files are kept in memory and served back under their stored
 * name. Only names that the store has handed out as URLs are served. A sound's length is read from
 * its own file.
 */
final class Media {

    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Set<String> named = ConcurrentHashMap.newKeySet();

    /** Marks a placeholder name as served; returns it. */
    String name(String name) {
        named.add(name);
        return name;
    }

    void put(String name, byte[] data) {
        files.put(name, data);
    }

    byte[] get(String name) {
        byte[] data = files.get(name);
        if (data == null && named.contains(name)) {
            data = placeholder(name);
            if (data != null) {
                files.put(name, data);
            }
        }
        return data;
    }

    /**
     * The playing time of the stored sound in the app's mm:ss form (whole seconds): a WAV's data
     * size over its byte rate, or the duration over the timescale in an MP4/M4A's movie header
     * (moov/mvhd). Null when the file is missing or neither of these.
     */
    String duration(String name) {
        byte[] data = get(name);
        if (data == null) return null;
        long millis;
        try {
            ByteBuffer file = ByteBuffer.wrap(data);
            millis = "RIFF".equals(fourCC(file, 0)) && "WAVE".equals(fourCC(file, 8))
                    ? wavMillis(file.order(ByteOrder.LITTLE_ENDIAN)) : mp4Millis(file, 0, data.length);
        } catch (IndexOutOfBoundsException e) {
            millis = -1;
        }
        long seconds = millis / 1000;
        return millis < 0 ? null : String.format("%02d:%02d", seconds / 60, seconds % 60);
    }

    private static long wavMillis(ByteBuffer wav) {
        long byteRate = 0;
        for (int at = 12; at + 8 <= wav.limit(); ) {
            long size = wav.getInt(at + 4) & 0xffffffffL;
            if (fourCC(wav, at).equals("fmt ")) {
                byteRate = wav.getInt(at + 16) & 0xffffffffL;
            } else if (fourCC(wav, at).equals("data") && byteRate > 0) {
                return size * 1000 / byteRate;
            }
            at += 8 + size + (size & 1);
        }
        return -1;
    }

    /** Walks the boxes between start and end, into moov, to mvhd. */
    private static long mp4Millis(ByteBuffer mp4, int start, int end) {
        for (int at = start; at + 8 <= end; ) {
            long size = mp4.getInt(at) & 0xffffffffL;
            int header = 8;
            if (size == 1) {
                size = mp4.getLong(at + 8);
                header = 16;
            } else if (size == 0) {
                size = end - at;
            }
            if (size < header || at + size > end) return -1;
            String type = fourCC(mp4, at + 4);
            if (type.equals("moov")) return mp4Millis(mp4, at + header, (int) (at + size));
            if (type.equals("mvhd")) {
                // version 1 has 64-bit times and duration, version 0 32-bit ones
                int body = at + header + 4;
                boolean wide = mp4.get(at + header) == 1;
                long timescale = mp4.getInt(body + (wide ? 16 : 8)) & 0xffffffffL;
                long duration = wide ? mp4.getLong(body + 20) : mp4.getInt(body + 12) & 0xffffffffL;
                return timescale == 0 ? -1 : duration * 1000 / timescale;
            }
            at += size;
        }
        return -1;
    }

    private static String fourCC(ByteBuffer file, int at) {
        return new String(file.array(), at, 4, StandardCharsets.US_ASCII);
    }

    static String extension(String name) {
        int dot = name == null ? -1 : name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    static String type(String name) {
        switch (extension(name)) {
            case "png": return "image/png";
            case "jpg": case "jpeg": return "image/jpeg";
            case "pdf": return "application/pdf";
            case "wav": return "audio/wav";
            case "m4a": case "aac": return "audio/mp4";
            case "3gp": return "audio/3gpp";
            case "mp3": return "audio/mpeg";
            case "mp4": return "video/mp4";
            default: return "application/octet-stream";
        }
    }

    private static byte[] placeholder(String name) {
        byte[] kept = resource(name);
        if (kept != null) return kept;
        switch (extension(name)) {
            case "png": case "jpg": case "jpeg": return png(name);
            case "pdf": return pdf(name);
            case "wav": return wav();
            case "mp4": return resource("placeholder.mp4");
            default: return null;
        }
    }

    private static byte[] png(String name) {
        BufferedImage image = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(new Color(Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.5f, 0.85f)));
        graphics.fillRect(0, 0, 160, 120);
        graphics.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    /** A one-page PDF that shows the file's name. */
    private static byte[] pdf(String name) {
        String text = "BT /F1 18 Tf 40 100 Td (" + name.replaceAll("[()\\\\]", "") + ") Tj ET";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 420 200] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    /** Two and a half seconds of a 440 Hz tone, 8 kHz 8-bit mono. */
    private static byte[] wav() {
        int samples = 20000;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes("RIFF".getBytes(StandardCharsets.US_ASCII));
        writeInt(out, 36 + samples, 4);
        out.writeBytes("WAVEfmt ".getBytes(StandardCharsets.US_ASCII));
        writeInt(out, 16, 4);
        writeInt(out, 1, 2);
        writeInt(out, 1, 2);
        writeInt(out, 8000, 4);
        writeInt(out, 8000, 4);
        writeInt(out, 1, 2);
        writeInt(out, 8, 2);
        out.writeBytes("data".getBytes(StandardCharsets.US_ASCII));
        writeInt(out, samples, 4);
        for (int i = 0; i < samples; i++) {
            out.write(128 + (int) (60 * Math.sin(2 * Math.PI * 440 * i / 8000)));
        }
        return out.toByteArray();
    }

    private static void writeInt(ByteArrayOutputStream out, int value, int bytes) {
        for (int i = 0; i < bytes; i++) {
            out.write(value >> (8 * i));
        }
    }

    private static byte[] resource(String name) {
        try (InputStream in = Media.class.getResourceAsStream("/media/" + name)) {
            return in == null ? null : in.readAllBytes();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
