/*
 * Parses a feed stream into a DOM, picks the format from the root element's local name, then turns
 * each item or entry into an Entity through parseEntity. Field lookups go through child, children
 * and text, which look only at direct children and yield null for an absent element. Media,
 * thumbnails and W3C geo points are instead searched anywhere below the item. Each field falls
 * back in a fixed order, so every entity ends with a non-null URL and content.
 */
package com.cyvotia.app195143.feed;

import com.cyvotia.app195143.feed.components.Entity;
import com.cyvotia.app195143.feed.components.Feed;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Reads RSS 2.0, RSS 1.0 (RDF) and Atom documents into a Feed with one Entity per item or entry,
 * in document order.
 */
public final class DomFeedParser extends FeedParser {

	/**
	 * Namespaces are matched by equality against each element's namespace URI, so the prefix a
	 * feed uses does not matter.
	 */
	private static final String CONTENT_NS = "http://purl.org/rss/1.0/modules/content/";
	private static final String DC_NS = "http://purl.org/dc/elements/1.1/";
	private static final String MEDIA_NS = "http://search.yahoo.com/mrss/";
	private static final String GEORSS_NS = "http://www.georss.org/georss";
	private static final String GEO_NS = "http://www.w3.org/2003/01/geo/wgs84_pos#";
	private static final String RDF_NS = "http://www.w3.org/1999/02/22-rdf-syntax-ns#";
	/**
	 * Compared by reference in children, so only this constant, not an equal string, matches any
	 * namespace.
	 */
	private static final String ANY_NS = "*";

	/**
	 * RFC 822 dates, and RFC 3339 dates once normalised to a numeric zone without a colon.
	 */
	private static final String[] DATE_PATTERNS = {
		"EEE, dd MMM yyyy HH:mm:ss Z",
		"EEE, dd MMM yyyy HH:mm:ss z",
		"EEE, dd MMM yyyy HH:mm Z",
		"EEE, dd MMM yyyy HH:mm z",
		"dd MMM yyyy HH:mm:ss Z",
		"dd MMM yyyy HH:mm:ss z",
		"yyyy-MM-dd'T'HH:mm:ssZ",
		"yyyy-MM-dd'T'HH:mmZ",
		"yyyy-MM-dd'T'HH:mm:ss",
		"yyyy-MM-dd"
	};

	/**
	 * Captures the first quoted src of an img tag in any case, e.g. <IMG alt="x" src='a.png'>
	 * gives a.png; an unquoted src does not match.
	 */
	private static final Pattern IMG_SRC = Pattern.compile("<img[^>]+src\\s*=\\s*[\"']([^\"']+)[\"']", Pattern.CASE_INSENSITIVE);

	@Override
	public Feed parseFeed(String feedUrl, InputStream feedData) throws SAXException, ParserConfigurationException {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Without namespace awareness getLocalName returns null, so every format check below would
		// fail and no prefixed element would be found.
		factory.setNamespaceAware(true);
		Document doc;
		try {
			doc = factory.newDocumentBuilder().parse(feedData);
		} catch (IOException e) {
			// Read errors surface as SAXException, keeping the declared exceptions to parsing
			// ones.
			throw new SAXException(e);
		}

		Element root = doc.getDocumentElement();
		String name = root.getLocalName();
		Element channel;
		List<Element> items;
		boolean atom = false;

		// The local name ignores prefixes, so rdf:RDF matches RDF.
		if ("rss".equals(name) || "RDF".equals(name)) {
			// RSS 1.0 keeps its items beside the channel, RSS 2.0 inside it
			channel = child(root, ANY_NS, "channel");
			if (channel == null) {
				throw new SAXException("No channel in feed [" + feedUrl + "]");
			}
			// A plain RSS 2.0 channel has a null namespace, so only items without a namespace
			// match.
			items = children("RDF".equals(name) ? root : channel, channel.getNamespaceURI(), "item");
		} else if ("feed".equals(name)) {
			atom = true;
			channel = root;
			items = children(root, root.getNamespaceURI(), "entry");
		} else {
			throw new SAXException("Unknown feed format [" + name + "] for [" + feedUrl + "]");
		}
		// All item fields are looked up in this namespace, which is null for plain RSS 2.0.
		String ns = channel.getNamespaceURI();

		Feed feed = new Feed();
		feed.setUrl(feedUrl);
		feed.setTitle(text(child(channel, ns, "title")));
		feed.setBaseUrl(atom ? atomLink(channel, ns, "alternate") : text(child(channel, ns, "link")));

		List entries = new ArrayList();
		for (Element item : items) {
			// The list's size before adding is the item's zero-based position, used for the
			// fallback URL.
			entries.add(parseEntity(feedUrl, item, ns, atom, entries.size()));
		}
		feed.setEntries(entries);

		return feed;
	}

	private Entity parseEntity(String feedUrl, Element item, String ns, boolean atom, int position) {
		Entity entity = new Entity();

		entity.setTitle(text(child(item, ns, "title")));

		String link = atom ? atomLink(item, ns, "alternate") : text(child(item, ns, "link"));
		entity.setLink(link);

		// The URL keys the entity, so it falls back to id or guid, then rdf:about (empty when
		// absent), then the feed URL with the position: the third keyless item of feed F becomes
		// F#2.
		String url = link;
		if (isEmpty(url)) {
			url = atom ? text(child(item, ns, "id")) : text(child(item, ns, "guid"));
		}
		if (isEmpty(url)) {
			url = item.getAttributeNS(RDF_NS, "about");
		}
		if (isEmpty(url)) {
			url = feedUrl + "#" + position;
		}
		entity.setUrl(url);

		String author = null;
		// Atom nests the name inside author, RSS puts the text in author itself; dc:creator is
		// used when both give nothing.
		Element authorElement = child(item, ns, "author");
		if (authorElement != null) {
			Element authorName = child(authorElement, ns, "name");
			author = text(authorName != null ? authorName : authorElement);
		}
		if (isEmpty(author)) {
			author = text(child(item, DC_NS, "creator"));
		}
		entity.setAuthorName(author);

		// A missing full text takes the description, or an empty string, so content is never null
		// and the image pattern below can run on it.
		String description = text(child(item, ns, atom ? "summary" : "description"));
		String content = text(child(item, atom ? ns : CONTENT_NS, atom ? "content" : "encoded"));
		if (isEmpty(content)) {
			content = description != null ? description : "";
		}
		entity.setContent(content);
		entity.setSummary(stripTags(isEmpty(description) ? content : description));

		// Publication date first, then dc:date, then for Atom the update time; parseDate yields
		// null when none is present or parses.
		String date = atom ? text(child(item, ns, "published")) : text(child(item, ns, "pubDate"));
		if (isEmpty(date)) {
			date = text(child(item, DC_NS, "date"));
		}
		if (isEmpty(date) && atom) {
			date = text(child(item, ns, "updated"));
		}
		entity.setPubdate(parseDate(date));

		// Media: enclosures, then media:content, wherever they sit below the item
		String image = null;
		String audio = null;
		String video = null;
		// Direct links or enclosures come first in the list, so they win over media:content of the
		// same kind.
		List<Element> media = children(item, ns, atom ? "link" : "enclosure");
		NodeList mediaContent = item.getElementsByTagNameNS(MEDIA_NS, "content");
		for (int i = 0; i < mediaContent.getLength(); i++) {
			media.add((Element) mediaContent.item(i));
		}
		for (Element m : media) {
			// getAttribute gives an empty string when rel is absent, so Atom links without rel
			// enclosure are skipped.
			if (atom && !"enclosure".equals(m.getAttribute("rel"))) {
				continue;
			}
			// Atom links carry href; RSS enclosures and media:content carry url.
			String mediaUrl = m.hasAttribute("href") ? m.getAttribute("href") : m.getAttribute("url");
			if (isEmpty(mediaUrl)) {
				continue;
			}
			// The first element of each kind fills its slot, and one element fills at most one
			// slot.
			if (image == null && isKind(m, "image")) {
				image = mediaUrl;
			} else if (audio == null && isKind(m, "audio")) {
				audio = mediaUrl;
			} else if (video == null && isKind(m, "video")) {
				video = mediaUrl;
			}
		}
		// Without an image enclosure, the first img src in the HTML content stands in.
		if (image == null) {
			Matcher matcher = IMG_SRC.matcher(content);
			if (matcher.find()) {
				image = matcher.group(1);
			}
		}
		entity.setImageUrl(image);
		entity.setPlayableAudioUrl(audio);
		entity.setPlayableVideoUrl(video);

		String thumbnail = null;
		NodeList thumbnails = item.getElementsByTagNameNS(MEDIA_NS, "thumbnail");
		if (thumbnails.getLength() > 0) {
			thumbnail = ((Element) thumbnails.item(0)).getAttribute("url");
		}
		entity.setThumbnailUrl(isEmpty(thumbnail) ? image : thumbnail);

		String point = text(child(item, GEORSS_NS, "point"));
		if (!isEmpty(point)) {
			// Split on spaces or commas, e.g. "45.5 -73.6" gives lat 45.5 and long -73.6; fewer
			// than two parts leave both unset and the W3C geo tags unread.
			String[] latLong = point.split("[\\s,]+");
			if (latLong.length >= 2) {
				entity.setGeoPointLat(latLong[0]);
				entity.setGeoPointLong(latLong[1]);
			}
		} else {
			// Read only when georss:point is absent or empty; both lat and long must be present.
			NodeList lat = item.getElementsByTagNameNS(GEO_NS, "lat");
			NodeList lon = item.getElementsByTagNameNS(GEO_NS, "long");
			if (lat.getLength() > 0 && lon.getLength() > 0) {
				entity.setGeoPointLat(text((Element) lat.item(0)));
				entity.setGeoPointLong(text((Element) lon.item(0)));
			}
		}

		return entity;
	}

	/**
	 * The href of the Atom link with the given rel (a link without rel counts as alternate), else
	 * of the first link.
	 */
	private static String atomLink(Element parent, String ns, String rel) {
		// Example: links [rel=self href=a, no rel href=b] asked for alternate give b; with no
		// alternate link a is returned, and with no link null.
		String first = null;
		for (Element link : children(parent, ns, "link")) {
			String linkRel = link.hasAttribute("rel") ? link.getAttribute("rel") : "alternate";
			if (rel.equals(linkRel)) {
				return link.getAttribute("href");
			}
			if (first == null) {
				first = link.getAttribute("href");
			}
		}
		return first;
	}

	/**
	 * Whether an enclosure or media:content is of the kind, by its MIME type or its medium.
	 */
	private static boolean isKind(Element media, String kind) {
		// Absent attributes read as empty, so type image/png or medium image both count as image,
		// and an element with neither matches no kind.
		return media.getAttribute("type").startsWith(kind + "/") || kind.equals(media.getAttribute("medium"));
	}

	/**
	 * Example: T12:00:00.250Z is normalised to T12:00:00+0000 and then matches the
	 * yyyy-MM-dd'T'HH:mm:ssZ pattern.
	 */
	static Date parseDate(String value) {
		if (isEmpty(value)) {
			return null;
		}
		// RFC 3339: drop fractions of a second, write Z and +hh:mm as +hhmm
		String date = value.trim()
			.replaceFirst("(\\d\\d:\\d\\d:\\d\\d)\\.\\d+", "$1")
			.replaceFirst("[Zz]$", "+0000")
			.replaceFirst("(T.*[+-]\\d\\d):(\\d\\d)$", "$1$2");
		// The first pattern that parses wins; parse may stop before the end of the text, so looser
		// patterns such as yyyy-MM-dd come last or they would drop the time. Locale.US reads
		// English day and month names whatever the device locale.
		for (String pattern : DATE_PATTERNS) {
			try {
				return new SimpleDateFormat(pattern, Locale.US).parse(date);
			} catch (ParseException e) {
				// try the next pattern
			}
		}
		return null;
	}

	/**
	 * Plain text of an HTML fragment: tags removed, common entities decoded, whitespace collapsed.
	 */
	static String stripTags(String html) {
		// Tags become spaces so words on either side stay apart, and (?s) lets a tag span lines;
		// &amp; is decoded last so &amp;lt; ends as the text &lt;, not <. The input must not be
		// null.
		return html.replaceAll("(?s)<[^>]*>", " ")
			.replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">")
			.replace("&quot;", "\"").replace("&#39;", "'").replace("&amp;", "&")
			.replaceAll("\\s+", " ").trim();
	}

	/**
	 * First child element with the namespace (null for none, ANY_NS for any) and local name.
	 */
	private static Element child(Element parent, String ns, String localName) {
		List<Element> found = children(parent, ns, localName);
		return found.isEmpty() ? null : found.get(0);
	}

	/**
	 * Direct children only, in document order; a null namespace matches only elements without one,
	 * ANY_NS matches any, otherwise the URI must be equal.
	 */
	private static List<Element> children(Element parent, String ns, String localName) {
		List<Element> found = new ArrayList<Element>();
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE && localName.equals(n.getLocalName())
					&& (ns == null ? n.getNamespaceURI() == null : ns == ANY_NS || ns.equals(n.getNamespaceURI()))) {
				found.add((Element) n);
			}
		}
		return found;
	}

	private static String text(Element element) {
		// Trimmed text of the element and everything below it; a null element gives null, so
		// lookups of absent children chain without checks.
		return element == null ? null : element.getTextContent().trim();
	}

	/**
	 * Since text trims, whitespace-only elements count as empty too.
	 */
	private static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
