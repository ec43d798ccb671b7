/*
 * Finds the latest app version, first by downloading and parsing an XML update file and, if that
 * gives nothing, by asking the version API. checkVersion builds the file's address from
 * ServiceURL.UPDATEURL, or from the main service URL when that is empty. getUpdateInfo fetches the
 * stream and parserUpdateInfo turns it into a VersionDTO.
 */
package com.galveza.android.app.service;

import android.util.Xml;

import com.galveza.android.app.config.ServiceURL;
import com.galveza.android.service.GalveZaUpdateService;
import com.galveza.business.moudle.VersionDTO;
import com.galveza.business.server.GetVersionServer;
import com.galveza.net.http.HttpExecute;
import com.galveza.net.http.HttpStreamExecute;
import com.galveza.net.http.exception.HttpException;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class WelberenUpdateService extends GalveZaUpdateService {
	/**
	 * Path appended to the chosen base URL to reach the update file.
	 */
	private String updateUrl = "/mobile/AndroidUpdateConfig.xml";

	public WelberenUpdateService() {
	}

	@Override
	public VersionDTO checkVersion() {
		String url = ServiceURL.UPDATEURL;
		if (url.isEmpty()) {
			url = ServiceURL.getServiceURL();
		}
		VersionDTO dto = getUpdateInfo(url + updateUrl);
		// 如果更新地址获取不到，则通过api接口获取
		if (dto == null) {
			GetVersionServer versionServer = new GetVersionServer(
					ServiceURL.getServiceURL());
			dto = versionServer.getVersionInfo();
		}
		return dto;
	}

	/**
	 * An HTTP failure is printed and yields null, which sends checkVersion to the API fallback.
	 */
	private VersionDTO getUpdateInfo(String url) {
		VersionDTO dto = null;
		HttpStreamExecute execute = new HttpStreamExecute(url,
				HttpExecute.HttpMethod.GET, null, null);
		try {
			execute.httpExecute();
			InputStream result = execute.getResult();
			dto = parserUpdateInfo(result);
		} catch (HttpException e) {
			e.printStackTrace();
		}
		return dto;
	}

	/**
	 * Pull-parses the stream, creating the VersionDTO at the UpdateConfig element and filling it
	 * from the elements that follow. A parse or read error returns null. Once the stream is
	 * non-null, the finally block closes it on every path.
	 */
	private VersionDTO parserUpdateInfo(InputStream result) {
		if (result != null) {
			try {
				VersionDTO dto = null;
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(result, "UTF-8");
				int event = parser.getEventType();
				while (event != XmlPullParser.END_DOCUMENT) {
					switch (event) {
					case XmlPullParser.START_TAG:
						if ("UpdateConfig".equals(parser.getName())) {
							dto = new VersionDTO();
						} else if ("versionNumber".equals(parser.getName())) {
							dto.setVersionNumber(parser.nextText());
						} else if ("strict".equals(parser.getName())) {
							// strict is true only when the element text is exactly "1".
							dto.setStrict(parser.nextText().equals("1"));
						} else if ("download".equals(parser.getName())) {
							dto.setDownload(parser.nextText());
						} else if ("releaseNotes".equals(parser.getName())) {
							dto.setReleaseNotes(parser.nextText());
						}
						break;
					}
					event = parser.next();
				}
				// Returns null if the document had no UpdateConfig element.
				return dto;
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					result.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}
}
