// Replacement back end for the rewards service's HTTP API v1, for tests and the local start;
// this file serves the web pages the app opens under the root, the generated vendor images, and
// /chart, a stand-in for chart.googleapis.com's QR charts (stubs/hosts points that host here).
package server;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import models.Notice;
import models.Vendor;
import models.VendorCategory;

import static server.Req.error;

/** Terms, privacy, find-password and notices pages, the vendor images and QR charts (no sign-in needed). */
final class Pages {

    /** Category colours, as in melteTor.VendorCategoryLogic: blue, brown, green, purple, yellowgreen, red. */
    private static final Map<VendorCategory, Color> COLORS = Map.of(
            VendorCategory.Restaurant, new Color(0x1E88E5),
            VendorCategory.Salon, new Color(0x8D6E63),
            VendorCategory.Retail, new Color(0x43A047),
            VendorCategory.PersonalTrainer, new Color(0x8E24AA),
            VendorCategory.Taxi, new Color(0x9ACD32),
            VendorCategory.Others, new Color(0xE53935));

    private Pages() {
    }

    static void register(Server s) {
        s.page("/join/termsOfUseUserNaked", r -> html("Terms of Use",
                "<p>By using Rewards you agree to collect and use points, stamps and coupons only at participating "
                        + "stores, and to keep your account and QR code to yourself.</p>"));
        s.page("/join/privacyPolicyUserNaked", r -> html("Privacy Policy",
                "<p>Rewards keeps your email, phone number and the points, stamps and coupons you collect, "
                        + "and shares them only with the stores where you use them.</p>"));
        s.page("/Join/findPassword", r -> {
            String email = r.str("email").trim();
            String message = email.isEmpty() ? ""
                    : "<p>If an account exists for " + escape(email) + ", we have sent it a link to reset the password.</p>";
            return html("Find Password", "<p>Enter the email of your account and we will send you a link to reset your password.</p>"
                    + message + "<form method=\"get\" action=\"/Join/findPassword\">"
                    + "<input type=\"email\" name=\"email\" placeholder=\"Email\"> <button type=\"submit\">Send</button></form>");
        });
        s.page("/notices", r -> {
            StringBuilder b = new StringBuilder();
            for (Notice n : r.state.notices) {
                b.append("<li><h2>").append(escape(n.title)).append("</h2><p>").append(escape(n.description))
                        .append("</p><small>").append(Server.formatDate(n.dateCreated)).append(" UTC</small></li>");
            }
            return html("Notices", b.length() == 0 ? "<p>No notices.</p>" : "<ul>" + b + "</ul>");
        });
        s.page("/chart", Pages::qrChart);
    }

    /** chart?cht=qr&chs=WIDTHxHEIGHT&chl=TEXT: a PNG of that size holding the QR code of the text (UTF-8). */
    private static Server.Raw qrChart(Req r) {
        Matcher size = Pattern.compile("(\\d+)x(\\d+)").matcher(r.str("chs"));
        // Unlike the public QR chart service, which also draws other chart types, this stub
        // refuses every cht but qr with a 400. It also reads only cht, chs and chl. The public
        // service's chld (error-correction level and margin) and choe (output encoding) are
        // ignored here. Every code therefore uses ZXing's defaults (level L and a four-module
        // quiet zone) and UTF-8, whatever the request asks for.
        if (!r.str("cht").equals("qr") || !size.matches()) {
            throw error(400, "Only QR charts are drawn: cht=qr and chs=WIDTHxHEIGHT.");
        }
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(r.text("chl", "Chart data"), BarcodeFormat.QR_CODE,
                    Integer.parseInt(size.group(1)), Integer.parseInt(size.group(2)),
                    Map.of(EncodeHintType.CHARACTER_SET, "UTF-8"));
        } catch (WriterException e) {
            throw error(400, "The chart data does not fit in a QR code.");
        }
        BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        return png(image);
    }

    private static Server.Raw html(String title, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><title>" + title
                + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>";
        return new Server.Raw("text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** A PNG in the category colour of the vendor named by id, with a lighter disc in the middle. */
    static Server.Raw vendorImage(Req r, int width, int height) {
        long id = r.lng("id");
        Vendor v = r.state.vendor(id);
        if (v == null) {
            throw error(404, "No store with id " + id + ".");
        }
        Color color = COLORS.get(v.vendorCategory);
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(color);
        g.fillRect(0, 0, width, height);
        int d = Math.min(width, height) / 2;
        g.setColor(color.brighter());
        g.fillOval((width - d) / 2, (height - d) / 2, d, d);
        g.dispose();
        return png(image);
    }

    private static Server.Raw png(BufferedImage image) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return new Server.Raw("image/png", out.toByteArray());
    }
}
