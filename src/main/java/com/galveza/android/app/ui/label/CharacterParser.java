package com.galveza.android.app.ui.label;

import android.icu.text.Transliterator;

/**
 * Turns Chinese characters into pinyin for sorting and searching labels: cn2py gives the upper-case
 * initial of each character, getSelling the whole spelling. Characters that are not Chinese are
 * kept as they are (cn2py upper-cases them).
 */
public class CharacterParser
{
    
    private static CharacterParser characterParser = new CharacterParser();
    
    private final Transliterator transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
    
    public static CharacterParser getInstance()
    {
        return characterParser;
    }
    
    /**
     * Pinyin of one Chinese character without tone marks, e.g. "zhang"; other characters as they
     * are.
     */
    private synchronized String convert(char c)
    {
        String s = String.valueOf(c);
        if (Character.UnicodeScript.of(c) != Character.UnicodeScript.HAN)
        {
            return s;
        }
        return transliterator.transliterate(s).trim();
    }
    
    /**
     * Whole pinyin of a text, the syllables run together: "标签" gives "biaoqian".
     */
    public String getSelling(String chs)
    {
        StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < chs.length(); i++)
        {
            buffer.append(convert(chs.charAt(i)));
        }
        return buffer.toString();
    }
    
    /**
     * Upper-case initials of a text: "张三" gives "ZS", "a1" gives "A1".
     */
    public static String cn2py(String chs)
    {
        StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < chs.length(); i++)
        {
            String py = characterParser.convert(chs.charAt(i));
            if (py.length() > 0)
            {
                buffer.append(Character.toUpperCase(py.charAt(0)));
            }
        }
        return buffer.toString();
    }
}
