// Stand-in for ZBar's ImageScanner: decodes a QR code in a Y800 frame with ZXing core.
package net.sourceforge.zbar;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.ArrayList;
import java.util.List;

public class ImageScanner {
    private SymbolSet results;

    public ImageScanner() {
    }

    /** Densities mean nothing to ZXing, so settings are ignored. */
    public void setConfig(int symbology, int config, int value) {
    }

    /** Returns the number of symbols found (0 or 1); getResults then holds them. */
    public int scanImage(Image image) {
        List<Symbol> symbols = new ArrayList<Symbol>();
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(image.data,
                image.width, image.height, 0, 0, image.width, image.height, false);
        try {
            // Only QR codes are read; ZBar also reads one-dimensional barcodes such as EAN-13 and
            // Code 128.
            Result result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
            symbols.add(new Symbol(result.getText()));
        } catch (ReaderException e) {
            // no code in this frame
        }
        results = new SymbolSet(symbols);
        return symbols.size();
    }

    public SymbolSet getResults() {
        return results;
    }
}
