package com.galveza.android.app.ui.txt;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Lays out a text file page by page for the text reader (ReadTxtActivity) and draws a page onto a
 * canvas. Positions are byte offsets into the file: the current page runs from m_mbBufBegin to
 * m_mbBufEnd. nextPage/prePage lay out the page after or before the current one without leaving
 * it, and the next onDraw draws that page (the page being turned to); setPage then makes it the
 * current page, once the turn is done. The file's text is UTF-8, or GBK when it is not valid
 * UTF-8.
 */
public class BookPageFactory {

	private static final byte NEW_LINE = 0x0a;

	private MappedByteBuffer m_mbBuf;
	private int m_mbBufLen;
	private int m_mbBufBegin;
	private int m_mbBufEnd;
	private String m_strCharsetName = "UTF-8";

	/** The current page's lines, or null when they are to be laid out again. */
	private List<Line> m_lines;

	/** The page laid out by nextPage/prePage, not yet the current page. */
	private List<Line> pendingLines;
	private int pendingBegin;
	private int pendingEnd;
	private boolean drawPending;

	private boolean m_isfirstPage;
	private boolean m_islastPage;

	private final int mWidth;
	private final int mHeight;
	private final int marginWidth;
	private final int marginHeight;
	private int m_fontSize = 20;
	private int m_textColor = Color.rgb(28, 28, 28);
	private int m_backColor = Color.WHITE;
	private Bitmap m_book_bg;
	private final Paint mPaint;
	private final Paint mFootPaint;

	/** One line of text and the bytes it takes in the file (the paragraph's end included). */
	private static final class Line {
		final String text;
		final int bytes;

		Line(String text, int bytes) {
			this.text = text;
			this.bytes = bytes;
		}
	}

	public BookPageFactory(int w, int h, Context context) {
		mWidth = w;
		mHeight = h;
		float density = context.getResources().getDisplayMetrics().density;
		marginWidth = (int) (12 * density);
		marginHeight = (int) (16 * density);
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setTextAlign(Paint.Align.LEFT);
		mPaint.setTextSize(m_fontSize);
		mPaint.setColor(m_textColor);
		mFootPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mFootPaint.setTextSize(12 * density);
		mFootPaint.setColor(m_textColor);
	}

	/**
	 * Opens the file and places the current page at byte offset begin.
	 */
	public void openbook(String strFilePath, int begin) throws IOException {
		File book = new File(strFilePath);
		RandomAccessFile file = new RandomAccessFile(book, "r");
		try {
			m_mbBufLen = (int) book.length();
			m_mbBuf = file.getChannel().map(FileChannel.MapMode.READ_ONLY, 0, m_mbBufLen);
		} finally {
			file.close();
		}
		m_strCharsetName = detectCharset();
		int start = 0;
		// A UTF-8 byte order mark is not text.
		if (m_mbBufLen >= 3 && (m_mbBuf.get(0) & 0xff) == 0xef && (m_mbBuf.get(1) & 0xff) == 0xbb
				&& (m_mbBuf.get(2) & 0xff) == 0xbf) {
			start = 3;
		}
		setM_mbBufBegin(Math.max(begin, start));
		setM_mbBufEnd(m_mbBufBegin);
	}

	private String detectCharset() {
		int len = Math.min(m_mbBufLen, 64 * 1024);
		byte[] head = new byte[len];
		for (int i = 0; i < len; i++) {
			head[i] = m_mbBuf.get(i);
		}
		// A multi-byte character cut by the end of the sample is not an error.
		int end = len;
		while (end > 0 && end > len - 4 && (head[end - 1] & 0xc0) == 0x80) {
			end--;
		}
		if (end > 0 && end < len && (head[end - 1] & 0x80) != 0) {
			end--;
		}
		try {
			Charset.forName("UTF-8").newDecoder().onMalformedInput(CodingErrorAction.REPORT)
					.onUnmappableCharacter(CodingErrorAction.REPORT).decode(ByteBuffer.wrap(head, 0, end));
			return "UTF-8";
		} catch (CharacterCodingException e) {
			return "GBK";
		}
	}

	/** The bytes from nFromPos up to and including the end of its paragraph. */
	private byte[] readParagraphForward(int nFromPos) {
		int i = nFromPos;
		while (i < m_mbBufLen) {
			byte b = m_mbBuf.get(i++);
			if (b == NEW_LINE) {
				break;
			}
		}
		byte[] buf = new byte[i - nFromPos];
		for (int j = 0; j < buf.length; j++) {
			buf[j] = m_mbBuf.get(nFromPos + j);
		}
		return buf;
	}

	/** The bytes of the paragraph that ends just before nFromPos. */
	private byte[] readParagraphBack(int nFromPos) {
		int i = nFromPos - 1;
		while (i > 0) {
			if (m_mbBuf.get(i - 1) == NEW_LINE) {
				break;
			}
			i--;
		}
		if (i < 0) {
			i = 0;
		}
		byte[] buf = new byte[nFromPos - i];
		for (int j = 0; j < buf.length; j++) {
			buf[j] = m_mbBuf.get(i + j);
		}
		return buf;
	}

	/**
	 * The start of the paragraph that holds byte offset begin, so that a page jumped to starts
	 * with a whole paragraph.
	 */
	public int readParagraphBackForClean(int begin) {
		int i = Math.min(Math.max(begin, 0), m_mbBufLen);
		while (i > 0 && m_mbBuf.get(i - 1) != NEW_LINE) {
			i--;
		}
		return i;
	}

	/** The paragraph's lines as they fit the page's width; the last one carries the line end. */
	private List<Line> splitParagraph(byte[] paraBuf) throws IOException {
		List<Line> lines = new ArrayList<Line>();
		String str = new String(paraBuf, m_strCharsetName);
		String text = str.replace("\r", "").replace("\n", "");
		int textBytes = text.getBytes(m_strCharsetName).length;
		int lineEndBytes = paraBuf.length - textBytes;
		float visibleWidth = mWidth - marginWidth * 2;
		if (text.length() == 0) {
			lines.add(new Line("", paraBuf.length));
			return lines;
		}
		while (text.length() > 0) {
			int n = Math.max(1, mPaint.breakText(text, true, visibleWidth, null));
			String lineText = text.substring(0, n);
			text = text.substring(n);
			int bytes = lineText.getBytes(m_strCharsetName).length;
			if (text.length() == 0) {
				bytes += lineEndBytes;
			}
			lines.add(new Line(lineText, bytes));
		}
		return lines;
	}

	private int getLineCount() {
		float lineHeight = m_fontSize * 1.3f;
		int count = (int) ((mHeight - marginHeight * 2 - lineHeight) / lineHeight);
		return Math.max(count, 1);
	}

	/** The lines of the page that starts at begin. */
	private List<Line> pageDown(int begin) throws IOException {
		List<Line> lines = new ArrayList<Line>();
		int lineCount = getLineCount();
		int pos = begin;
		while (lines.size() < lineCount && pos < m_mbBufLen) {
			byte[] paraBuf = readParagraphForward(pos);
			pos += paraBuf.length;
			for (Line line : splitParagraph(paraBuf)) {
				if (lines.size() >= lineCount) {
					break;
				}
				lines.add(line);
			}
		}
		return lines;
	}

	/** The start of the page that ends at end. */
	private int pageUp(int end) throws IOException {
		List<Line> lines = new ArrayList<Line>();
		int lineCount = getLineCount();
		int begin = end;
		while (lines.size() < lineCount && begin > 0) {
			byte[] paraBuf = readParagraphBack(begin);
			begin -= paraBuf.length;
			lines.addAll(0, splitParagraph(paraBuf));
		}
		while (lines.size() > lineCount) {
			begin += lines.remove(0).bytes;
		}
		return begin;
	}

	private static int endOf(int begin, List<Line> lines) {
		int end = begin;
		for (Line line : lines) {
			end += line.bytes;
		}
		return end;
	}

	private void layoutCurrent() throws IOException {
		if (m_lines == null) {
			m_lines = pageDown(m_mbBufBegin);
			m_mbBufEnd = endOf(m_mbBufBegin, m_lines);
		}
	}

	/** Lays out the page after the current one; at the end of the book, islastPage is true. */
	public void nextPage() throws IOException {
		layoutCurrent();
		if (m_mbBufEnd >= m_mbBufLen) {
			m_islastPage = true;
			return;
		}
		m_islastPage = false;
		pendingBegin = m_mbBufEnd;
		pendingLines = pageDown(pendingBegin);
		pendingEnd = endOf(pendingBegin, pendingLines);
		drawPending = true;
	}

	/** Lays out the page before the current one; at the start, isfirstPage is true. */
	public void prePage() throws IOException {
		if (m_mbBufBegin <= 0) {
			m_mbBufBegin = 0;
			m_isfirstPage = true;
			return;
		}
		m_isfirstPage = false;
		pendingBegin = pageUp(m_mbBufBegin);
		pendingLines = pageDown(pendingBegin);
		pendingEnd = endOf(pendingBegin, pendingLines);
		drawPending = true;
	}

	/** Lays out again the page that is shown next (after a font change, for one). */
	public void currentPage() throws IOException {
		if (pendingLines != null) {
			pendingLines = pageDown(pendingBegin);
			pendingEnd = endOf(pendingBegin, pendingLines);
		} else {
			m_lines = null;
			layoutCurrent();
		}
	}

	/** The page turned to becomes the current page. */
	public void setPage() {
		if (pendingLines != null) {
			m_mbBufBegin = pendingBegin;
			m_mbBufEnd = pendingEnd;
			m_lines = pendingLines;
			pendingLines = null;
		}
		drawPending = false;
	}

	/**
	 * Draws the page just laid out by nextPage/prePage, else the current page, with the reading
	 * position (in percent) at the bottom.
	 * 
	 * @param type the page-turn animation type (the drawing is the same for all)
	 */
	public void onDraw(Canvas c, int type) {
		List<Line> lines;
		int begin;
		try {
			if (drawPending && pendingLines != null) {
				lines = pendingLines;
				begin = pendingBegin;
				drawPending = false;
			} else {
				layoutCurrent();
				lines = m_lines;
				begin = m_mbBufBegin;
			}
		} catch (IOException e) {
			lines = new ArrayList<Line>();
			begin = m_mbBufBegin;
		}
		if (m_book_bg != null) {
			c.drawBitmap(m_book_bg, null, new Rect(0, 0, mWidth, mHeight), null);
		} else {
			c.drawColor(m_backColor);
		}
		float lineHeight = m_fontSize * 1.3f;
		float y = marginHeight;
		for (Line line : lines) {
			y += lineHeight;
			c.drawText(line.text, marginWidth, y, mPaint);
		}
		float percent = m_mbBufLen > 0 ? begin * 100f / m_mbBufLen : 0;
		String strPercent = new DecimalFormat("#0.0").format(percent) + "%";
		float footWidth = mFootPaint.measureText(strPercent);
		c.drawText(strPercent, mWidth - marginWidth - footWidth, mHeight - marginHeight / 2f, mFootPaint);
	}

	public void setBgBitmap(Bitmap bg) {
		m_book_bg = bg;
	}

	public boolean isfirstPage() {
		return m_isfirstPage;
	}

	public boolean islastPage() {
		return m_islastPage;
	}

	public int getM_mbBufBegin() {
		return m_mbBufBegin;
	}

	public int getM_mbBufEnd() {
		return m_mbBufEnd;
	}

	public int getM_mbBufLen() {
		return m_mbBufLen;
	}

	/**
	 * Places the current page at this byte offset; it is laid out again when drawn. A page being
	 * turned to is dropped only when the current page moves (the reader also sets the same offset
	 * again while a turn runs, when its bars hide).
	 */
	public void setM_mbBufBegin(int mbBufBegin) {
		int begin = Math.min(Math.max(mbBufBegin, 0), m_mbBufLen);
		if (begin != m_mbBufBegin) {
			pendingLines = null;
			drawPending = false;
		}
		m_mbBufBegin = begin;
		m_lines = null;
	}

	public void setM_mbBufEnd(int mbBufEnd) {
		m_mbBufEnd = Math.min(Math.max(mbBufEnd, 0), m_mbBufLen);
		m_lines = null;
	}

	public void setM_fontSize(int fontSize) {
		m_fontSize = fontSize;
		mPaint.setTextSize(fontSize);
		m_lines = null;
	}

	public void setM_textColor(int textColor) {
		m_textColor = textColor;
		mPaint.setColor(textColor);
		mFootPaint.setColor(textColor);
	}
}
