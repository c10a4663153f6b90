/*
 * Static string helpers for whitespace stripping, HTML entity escaping, character-class checks,
 * MD5 hex digests and trimming of trailing zeros from numbers. On null input, replaceBlank returns
 * "", htmEncode returns the input unchanged, and the contain checks and charAndNum return false.
 */
package com.pelvano.park.utils;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {
	
	public static  String replaceBlank(String str) {  
        String dest = "";  
        if (str!=null) {  
            // The pattern matches any run of whitespace, so every space, tab and line break is
            // removed; for example, "a b\n c" becomes "abc".
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");  
            Matcher m = p.matcher(str);  
            dest = m.replaceAll("");  
        }  
        return dest;  
    };
	
    /**
     * Escapes markup characters and a few symbols to entities, turns a CRLF pair into <br> and
     * turns a pair of spaces into " &nbsp;". Null or empty input is returned as is.
     */
    public static String htmEncode(String strStart){
    	if (strStart != null && !"".equals(strStart)) {
    		StringBuffer stringbuffer = new StringBuffer();
    		int i = strStart.length();
    		for(int j = 0; j < i; j++){
    			char c = strStart.charAt(j);
    		    switch (c) {
    		    case 60: // '<'
    		    	stringbuffer.append("&lt;");
    		    	break;
    		    case 62: // '>'
    		    	stringbuffer.append("&gt;");
    		    	break;
    		    case 38: // '&'
    		    	stringbuffer.append("&amp;");
    		    	break;
    		    case 34: // '"'
    		    	stringbuffer.append("&quot;");
    		    	break;
    		    case 174: // '®'
    		    	stringbuffer.append("&reg;");
    		    	break;
    		    case 165: // '¥'
    		    	stringbuffer.append("&yen;");
    		    	break;
    		    case 169: // '©'
    		    	stringbuffer.append("&copy;");
    		    	break;
    		    case 8364: 
    		    	// '\u20AC'
    		    	stringbuffer.append("&euro;");
    		    	break;
    		    case 8482: 
    		    	// '\u2122'
    		    	stringbuffer.append("&#153;");
    		    	break;
    		    // Only a \r followed by \n becomes <br>, and j++ skips the \n; a lone \r hits
    		    // break and is left out of the output.
    		    case 13: // '\r'
    		    	if(j < i - 1 && strStart.charAt(j + 1) == '\n'){
    		    		stringbuffer.append("<br>");
    		    		j++;
    		    		continue;
    		    	}
    		    	break;	
    		    // Spaces are taken in pairs, so "a  b" gives "a &nbsp;b". Three spaces give "
    		    // &nbsp; ", because the odd one falls through to default and is copied.
    		    case 32: // ' '
    		    	if(j < i - 1 && strStart.charAt(j + 1) == ' '){
    		    		stringbuffer.append(" &nbsp;");
    		    		j++;
    		    		continue;
    		    	}
    		    	// fall through
    		    default :
    		    	stringbuffer.append(c);
    		    }
    		}    		
    		return new String(stringbuffer.toString());
    	}else{
    		return strStart;
    	}
    }
    
    /**
     * 判断字符串为null或者空字符串
     */
    public static boolean isNullOrEmpty(String str){
        return str == null || "".equals(str);
    }
    
    /**
     * 判断字符串是否包含中文字符
     */
    public static boolean containChinese(String str) {
        if (str == null){
            return false;
        }
        // Matches when at least one char lies between U+4E00 and U+9FBB; the leading and trailing
        // .* are needed because matches() must cover the whole string.
        String chineseReg = ".*[\u4E00-\u9FBB]+.*";
        return Pattern.compile(chineseReg).matcher(str).matches();
    }
    
    /**
     * 判断字符串是否包含数字字符
     */
    public static boolean containNum(String str){
        boolean result = false;
        if(str != null){
            for(int i=0; i < str.length(); i++){
                char c = str.charAt(i);
                if(c >= '0' && c <= '9'){
                    result = true;
                    break;
                }
            }
        }
        return result;
    }
    
    /**
     * 判断字符串是否包含英文字符
     */
    public static boolean containChar(String str){
        boolean result = false;
        if(str != null){
            for(int i=0; i < str.length(); i++){
                char c = str.charAt(i);
                if((c >= 'a' && c<= 'z') || (c >= 'A' && c<= 'Z')){
                    result = true;
                    break;
                }
            }
        }
        return result;
    }
    
    public static boolean charAndNum(String str){
        boolean result = false;
        if(str != null){
            // Starts true, so only a char outside ASCII letters and digits can make it false. An
            // empty string therefore returns true, while null returns false.
            result = true;
            for(int i=0; i < str.length(); i++){
                char c = str.charAt(i);
                boolean charFlag = (c >= 'a' && c<= 'z') || (c >= 'A' && c<= 'Z');
                boolean numFlag = c >= '0' && c <= '9';
                if(!charFlag && !numFlag){
                    result = false;
                    break;
                }
            }
        }
        return result;
    }
    
    /**
     * 根据字符串生成md5值
     * @param msg	目标字符串
     * @return		md5
     */
    public static String getMd5Hash(String msg) {
		StringBuilder result = new StringBuilder();
		try {
			java.security.MessageDigest md = MessageDigest.getInstance("MD5");
			// msg must not be null. The hash is taken over its UTF-8 bytes, and null is returned
			// if MD5 or UTF-8 is unavailable.
			byte[] array = md.digest(msg.getBytes("utf-8"));
			for (int i = 0; i < array.length; ++i) {
				// Java bytes are signed, so adding 256 maps -128..-1 to 128..255. Values below 16
				// get a leading zero, so each byte becomes two lowercase hex digits; for example,
				// -1 gives "ff" and 10 gives "0a".
				int b = array[i];
				if(b < 0)
					b += 256;
				if(b < 16)
					result.append("0");
				result.append(Integer.toHexString(b));
			}
			return result.toString();
		} catch (NoSuchAlgorithmException e) {
			Logger.w("StringUtil", e);
		} catch (UnsupportedEncodingException e) {
			Logger.w("StringUtil", e);
		}
		return null;
	}
    
    /**
     * 根据字符串和盐生成md5, 即 str + (salt == null ? 默认盐 : salt)
	 * @param str	字符串
     * @param salt	盐
	 * @return		md5
	 */
	public static String getMd5Hash(String str, String salt) {
		// A null salt is replaced by a fixed default, and the salt is appended after str before
		// hashing.
		return getMd5Hash(str + (salt == null ? "YOUR_DEFAULT_SALT" : salt));
	}
    
	/**
	 * 对于double类型的数字，去掉小数点后的0。如3.0返回3, 3.1返回3.1
	 * @param value	字符串
	 * @return		去掉后的结果
	 */
	public static String truncateZero(String value){
        try{
            double numVal= Double.parseDouble(value);
            // This is true only when the number is whole: "3.0" gives 30 % 10 == 0 and becomes
            // "3", while "3.1" (remainder 1) and "3.05" (remainder 0.5) are returned unchanged.
            // Unparsable input is logged and returned as it came in.
            if(numVal*10%10==0){
            	value = "" + (int)numVal;
            }
        }catch (Exception e){
        	Logger.e("StringUtil", e);
        }
        return value;
    }
	
	/**
	 * 将数字的小数点后包含多个0的部分去除掉。例如2.0变成2, 2.300变成2.3
	 * @param key	数字的String表示
	 * @return		精简后的数字
	 */
	public static String getPrettyNumber(String key){
		// Null or non-numeric input makes Double.parseDouble throw, and nothing here catches it.
		return getPrettyNumber(Double.parseDouble(key));
	}
	
	/**
	 * 将数字的小数点后包含多个0的部分去除掉。例如2.0变成2, 2.300变成2.3
	 * @param value	数字
	 * @return		精简后的数字
	 */
	public static String getPrettyNumber(double value){
		// Zero, including -0.0, returns "0" directly.
		if(value == 0){
			return "0";
		}
		// valueOf goes through Double.toString, so 2.300 arrives as 2.3. stripTrailingZeros turns
		// 100.0 into 1E+2, and toPlainString writes it back as "100" rather than in scientific
		// notation.
		BigDecimal bd = BigDecimal.valueOf(value);
		return bd.stripTrailingZeros().toPlainString();
	}
}
