/*
 * Stores strings in the "mailbox_infos" preferences, compares dotted version strings, and flattens
 * a parsed tree document into a one-level JSON object. The tree comes from a TreeLoader driven by
 * a TreeBuilder, and its root mapping is walked key by key. getPref and putPref read and write the
 * same preferences file.
 */
package com.welvaren.sdk.base.support;

import android.content.Context;

import com.welvaren.sdk.parser.TreeBuilder;
import com.welvaren.sdk.parser.TreeLoader;
import com.welvaren.sdk.json.JsonType;
import com.welvaren.sdk.json.JsonValue;
import com.welvaren.sdk.json.MappingNode;
import com.welvaren.sdk.json.Node;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MailboxStore {

	private String prefsName = "mailbox_infos";
	private String versionKey = "mail_info_version";
	private Context context;

	public MailboxStore( Context context ) {
		this.context = context;
	}

	/**
	 * Returns 0 when both versions are null and treats a single null as the smaller one. Otherwise
	 * it compares dot-separated parts left to right, as numbers where both parse and by
	 * String.compareTo where they don't. It returns the first nonzero difference itself, so only
	 * its sign is meaningful: "1.10" against "1.9" gives 1, and "3" against "1" gives 2.
	 */
	public int compareVersions( String version1, String version2 ) {
		if ( ( version1 == null ) && ( version2 == null ) ) {
			return 0;
		}
		// True only when both versions are non-null; the single-null cases fall through to the
		// final return.
		if ( ( ( version1 == null ) || ( version2 != null ) ) && ( ( version1 != null ) || ( version2 == null ) ) ) {
			String[] parts1 = version1.split( "\\." );
			String[] parts2 = version2.split( "\\." );
			int length1 = parts1.length;
			int length2 = parts2.length;
			int minLength = length1 < length2 ? length1 : length2;
			int diff = 0;
			int result = 0;
			for ( int index = 0; index < minLength; index++ ) {
				try {
					int number1 = Integer.valueOf( parts1[index] ).intValue();
					int number2 = Integer.valueOf( parts2[index] ).intValue();
					diff = number1 - number2;
				} catch ( NumberFormatException numberFormatException ) {
					numberFormatException.printStackTrace();
					diff = parts1[index].compareTo( parts2[index] );
				}
				if ( diff != 0 ) {
					result = diff;
					break;
				}
			}
			// When all shared parts are equal, the longer version is larger, so "1.2" against
			// "1.2.0" returns -1.
			if ( parts1.length != parts2.length && result == 0 ) {

				if ( parts1.length < parts2.length ) {
					return -1;
				}
				return 1;
			}
			return result;
		}
		return version1 == null ? -1 : 1;
	}

	/**
	 * Uses the context passed in, not the one given to the constructor. A missing key reads as an
	 * empty string.
	 */
	public String getPref( Context context, String key ) {
		return context.getSharedPreferences( prefsName, Context.MODE_PRIVATE ).getString( key, "" );
	}

	public String parseToJson( InputStream inputStream ) {
		String value = "";
		JSONObject resultJson = new JSONObject();
		TreeLoader treeLoader = new TreeLoader();
		treeLoader.setBuilder( new TreeBuilder() );
		if ( inputStream != null ) {
			try {
				// A failed load is only printed, and the builder's root is still read below. A
				// null root yields "{}".
				treeLoader.load( inputStream );
			} catch ( IllegalStateException illegalStateException ) {
				illegalStateException.printStackTrace();
			} catch ( IOException ioException ) {
				ioException.printStackTrace();
			}
			Node rootNode = ( ( TreeBuilder ) treeLoader.getBuilder() ).getRoot();
			if ( rootNode != null ) {
				MappingNode rootMapping = ( MappingNode ) rootNode.getValue();
				if ( rootMapping != null ) {
					Map map = rootMapping.getMap();
					Iterator keyIterator = map.keySet().iterator();
					while ( keyIterator.hasNext() ) {
						String key = ( String ) keyIterator.next();
						JsonValue jsonValue = ( JsonValue ) map.get( key );
						// For a nested mapping, the value kept is that of the last child the
						// iterator returns, so {a: x, b: {c: y}} becomes {"a":"x","b":"y"}.
						if ( JsonType.DICT.equals( jsonValue.getType() ) ) {
							MappingNode childMapping = ( MappingNode ) map.get( key );
							if ( childMapping != null ) {
								Iterator childIterator = childMapping.getMap().keySet().iterator();
								while ( childIterator.hasNext() ) {
									String childKey = ( String ) childIterator.next();
									value = childMapping.get( childKey ).getValue();
								}
							}
						} else {
							value = rootMapping.get( key ).getValue();
						}
						try {
							resultJson.put( key, value );
						} catch ( JSONException e ) {
							e.printStackTrace();
						}
					}
				}
			}
		}
		return resultJson.toString();
	}

	public void putPref( Context context, String key, String value ) {
		// commit writes synchronously before returning.
		context.getSharedPreferences( prefsName, Context.MODE_PRIVATE ).edit().putString( key, value ).commit();
	}

}
