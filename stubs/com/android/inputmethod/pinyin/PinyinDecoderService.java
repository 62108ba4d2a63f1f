// Stands in for Android's PinyinDecoderService: typed pinyin to Chinese candidates from pinyin4j's character table.
package com.android.inputmethod.pinyin;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import net.sourceforge.pinyin4j.PinyinHelper;

import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.TreeMap;

public class PinyinDecoderService extends Service {

    /** Syllable (no tone, ü as v) to its characters, common ones (GB2312 order) first. */
    private static TreeMap<String, List<String>> table;

    private final List<String> choices = new ArrayList<>();

    private final IPinyinDecoderService.Stub binder = new IPinyinDecoderService.Stub() {
        @Override
        public int imSearch(byte[] pyBuf, int pyLen) {
            search(new String(pyBuf, 0, pyLen, StandardCharsets.US_ASCII));
            return choices.size();
        }

        @Override
        public List<String> imGetChoiceList(int choicesStart, int choicesNum, int sentFixedLen) {
            int size = choices.size();
            return new ArrayList<>(choices.subList(Math.min(choicesStart, size), Math.min(choicesStart + choicesNum, size)));
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Splits the input at ' and then into the longest syllables; an unfinished last syllable takes
     * the first syllable it begins. Candidates: the best characters joined (for two or more
     * syllables), then the characters of the first syllable.
     */
    private void search(String pinyin) {
        TreeMap<String, List<String>> table = table();
        List<List<String>> syllables = new ArrayList<>();
        for (String part : pinyin.split("'")) {
            int i = 0;
            while (i < part.length()) {
                int end = Math.min(part.length(), i + 6);
                while (end > i && !table.containsKey(part.substring(i, end))) {
                    end--;
                }
                if (end == i) {
                    String key = table.ceilingKey(part.substring(i));
                    if (key != null && key.startsWith(part.substring(i))) {
                        syllables.add(table.get(key));
                    }
                    break;
                }
                syllables.add(table.get(part.substring(i, end)));
                i = end;
            }
        }
        choices.clear();
        if (syllables.size() > 1) {
            StringBuilder sentence = new StringBuilder();
            for (List<String> chars : syllables) {
                sentence.append(chars.get(0));
            }
            choices.add(sentence.toString());
        }
        if (!syllables.isEmpty()) {
            choices.addAll(syllables.get(0));
        }
    }

    private static synchronized TreeMap<String, List<String>> table() {
        if (table == null) {
            table = new TreeMap<>();
            for (char c = 0x4E00; c <= 0x9FA5; c++) {
                String[] readings = PinyinHelper.toHanyuPinyinStringArray(c);
                if (readings == null) {
                    continue;
                }
                for (String reading : readings) {
                    List<String> chars = table.computeIfAbsent(reading.replaceAll("[0-9]", "").replace("u:", "v"), k -> new ArrayList<>());
                    if (!chars.contains(String.valueOf(c))) {
                        chars.add(String.valueOf(c));
                    }
                }
            }
            final CharsetEncoder gb2312 = Charset.forName("GB2312").newEncoder();
            for (List<String> chars : table.values()) {
                chars.sort(Comparator.comparingInt(s -> {
                    if (!gb2312.canEncode(s)) {
                        return 0x10000 + s.charAt(0);
                    }
                    byte[] b = s.getBytes(Charset.forName("GB2312"));
                    return (b[0] & 0xFF) << 8 | (b[1] & 0xFF);
                }));
            }
        }
        return table;
    }
}
