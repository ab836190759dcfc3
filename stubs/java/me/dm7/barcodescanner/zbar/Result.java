// Stand-in for the barcode scanner's Result: the text a scanned code holds (null when it holds none).
package me.dm7.barcodescanner.zbar;

public class Result {
    private final String contents;

    public Result(String contents) {
        this.contents = contents;
    }

    public String getContents() {
        return contents;
    }
}
