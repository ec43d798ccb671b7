package com.galveza.android.app.tool;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Makes a PDF out of scanned page images. The file is written directly (PDF 1.4, each image
 * embedded as a JPEG), which works wherever a Bitmap can be encoded; android.graphics.pdf.
 * PdfDocument is not used because it has no implementation in the app's Robolectric host.
 */
public class PdfManager {

	/** A4 in PDF points (1/72 inch). */
	private static final int PAGE_WIDTH = 595;
	private static final int PAGE_HEIGHT = 842;
	private static final int MARGIN = 18;
	private static final int JPEG_QUALITY = 90;

	/**
	 * Writes one A4 page per image, in list order, with the image scaled to fit the page inside a
	 * small margin and centred; an image that cannot be decoded is skipped. Returns the PDF file
	 * (also when writing failed, so the caller can still create it).
	 */
	public static File Pdf(List<String> images, String pdfPath) {
		File file = new File(pdfPath);
		File parent = file.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		OutputStream out = null;
		try {
			out = new FileOutputStream(file);
			write(images, out);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException ignored) {
				}
			}
		}
		return file;
	}

	/**
	 * Objects: 1 catalog, 2 page tree, then per page three objects: the page, its content
	 * stream and its image.
	 */
	private static void write(List<String> images, OutputStream os) throws IOException {
		PdfWriter pdf = new PdfWriter();
		pdf.text("%PDF-1.4\n");
		List<Integer> pageIds = new ArrayList<Integer>();
		int nextId = 3;
		List<byte[]> pageObjects = new ArrayList<byte[]>();
		for (String image : images) {
			Bitmap bitmap = BitmapFactory.decodeFile(image);
			if (bitmap == null) {
				continue;
			}
			int pageId = nextId++;
			int contentId = nextId++;
			int imageId = nextId++;
			pageIds.add(pageId);

			ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, jpeg);
			int iw = bitmap.getWidth();
			int ih = bitmap.getHeight();
			bitmap.recycle();

			float scale = Math.min((PAGE_WIDTH - 2f * MARGIN) / iw, (PAGE_HEIGHT - 2f * MARGIN) / ih);
			float w = iw * scale;
			float h = ih * scale;
			float x = (PAGE_WIDTH - w) / 2f;
			float y = (PAGE_HEIGHT - h) / 2f;
			byte[] content = String.format(Locale.US, "q %.2f 0 0 %.2f %.2f %.2f cm /Im0 Do Q\n", w, h, x, y)
					.getBytes(StandardCharsets.ISO_8859_1);

			ByteArrayOutputStream objects = new ByteArrayOutputStream();
			objects.write(ascii(pageId + " 0 obj\n<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + PAGE_WIDTH + " "
					+ PAGE_HEIGHT + "] /Resources << /XObject << /Im0 " + imageId + " 0 R >> >> /Contents "
					+ contentId + " 0 R >>\nendobj\n"));
			pageObjects.add(objects.toByteArray());
			pageObjects.add(stream(contentId, "", content));
			pageObjects.add(stream(imageId, "/Type /XObject /Subtype /Image /Width " + iw + " /Height " + ih
					+ " /ColorSpace /DeviceRGB /BitsPerComponent 8 /Filter /DCTDecode ", jpeg.toByteArray()));
		}
		pdf.object(1, "<< /Type /Catalog /Pages 2 0 R >>");
		StringBuilder kids = new StringBuilder();
		for (Integer id : pageIds) {
			kids.append(id).append(" 0 R ");
		}
		pdf.object(2, "<< /Type /Pages /Kids [" + kids + "] /Count " + pageIds.size() + " >>");
		int id = 3;
		for (byte[] object : pageObjects) {
			pdf.raw(id++, object);
		}
		pdf.finish(nextId);
		pdf.buffer.writeTo(os);
	}

	private static byte[] stream(int id, String dict, byte[] data) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(ascii(id + " 0 obj\n<< " + dict + "/Length " + data.length + " >>\nstream\n"));
		out.write(data);
		out.write(ascii("\nendstream\nendobj\n"));
		return out.toByteArray();
	}

	private static byte[] ascii(String s) {
		return s.getBytes(StandardCharsets.ISO_8859_1);
	}

	/** Collects the objects and their offsets for the cross-reference table. */
	private static class PdfWriter {
		final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		final List<Integer> offsets = new ArrayList<Integer>();

		void text(String s) throws IOException {
			buffer.write(ascii(s));
		}

		void object(int id, String body) throws IOException {
			raw(id, ascii(id + " 0 obj\n" + body + "\nendobj\n"));
		}

		void raw(int id, byte[] object) throws IOException {
			while (offsets.size() < id) {
				offsets.add(0);
			}
			offsets.set(id - 1, buffer.size());
			buffer.write(object);
		}

		void finish(int size) throws IOException {
			int xref = buffer.size();
			StringBuilder sb = new StringBuilder();
			sb.append("xref\n0 ").append(size).append("\n0000000000 65535 f \n");
			for (int i = 0; i < size - 1; i++) {
				sb.append(String.format(Locale.US, "%010d 00000 n \n", offsets.get(i)));
			}
			sb.append("trailer\n<< /Size ").append(size).append(" /Root 1 0 R >>\nstartxref\n").append(xref)
					.append("\n%%EOF\n");
			text(sb.toString());
		}
	}
}
