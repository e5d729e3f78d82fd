// Replacement back end for the rewards service's HTTP API v1, for tests and the local start;
// this file serves the web pages the app opens under the root and the generated vendor images.
package server;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.imageio.ImageIO;

import models.Notice;
import models.Vendor;
import models.VendorCategory;

import static server.Req.error;

/** Terms, privacy, find-password and notices pages, and the vendor images (no sign-in needed). */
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
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return new Server.Raw("image/png", out.toByteArray());
    }
}
