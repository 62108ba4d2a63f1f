// Stands in for Android's PinyinDecoderService: typed pinyin to Chinese words and characters, most used first, from
// the frequency list of Debian's pinyin-database (/usr/share/pinyin-database/main.db).
package com.android.inputmethod.pinyin;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.IBinder;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class PinyinDecoderService extends Service {

    private static final String DB = "/usr/share/pinyin-database/main.db";

    /** The list's reading ids: initials 0 to 23, finals from 24. */
    private static final String[] INITIALS = ",b,c,ch,d,f,g,h,j,k,l,m,n,p,q,r,s,sh,t,w,x,y,z,zh".split(",");
    private static final String[] FINALS = "a,ai,an,ang,ao,e,ei,en,eng,er,i,ia,ian,iang,iao,ie,in,ing,iong,iu,o,ong,ou,u,ua,uai,uan,uang,ue,ui,un,uo,v".split(",");

    /** Syllable (ü as v, üe as ue) to the ids of its reading in the list ("initial final"). */
    private static TreeMap<String, String> table;

    /** Reading ids to their characters, most used first. */
    private static final Map<String, List<String>> chars = new HashMap<>();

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
     * the first syllable it begins. Candidates: for two or more syllables the words of those readings
     * (or, with none, the best characters joined), then the characters of the first syllable.
     */
    private void search(String pinyin) {
        TreeMap<String, String> table = table();
        List<String> syllables = new ArrayList<>();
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
        if (syllables.size() > 1 && syllables.size() <= 16) {
            StringBuilder where = new StringBuilder();
            List<String> args = new ArrayList<>();
            for (int i = 0; i < syllables.size(); i++) {
                where.append(i == 0 ? "" : " AND ").append("s").append(i).append("=? AND y").append(i).append("=?");
                Collections.addAll(args, syllables.get(i).split(" "));
            }
            try (SQLiteDatabase db = open(); Cursor c = db.query("py_phrase_" + (syllables.size() - 1), new String[]{"phrase"},
                    where.toString(), args.toArray(new String[0]), null, null, "freq DESC")) {
                while (c.moveToNext()) {
                    choices.add(c.getString(0));
                }
            }
        }
        if (choices.isEmpty() && syllables.size() > 1) {
            StringBuilder sentence = new StringBuilder();
            for (String ids : syllables) {
                sentence.append(chars.get(ids).get(0));
            }
            choices.add(sentence.toString());
        }
        if (!syllables.isEmpty()) {
            choices.addAll(chars.get(syllables.get(0)));
        }
    }

    private static SQLiteDatabase open() {
        return SQLiteDatabase.openDatabase(DB, null, SQLiteDatabase.OPEN_READONLY);
    }

    private static synchronized TreeMap<String, String> table() {
        if (table == null) {
            table = new TreeMap<>();
            try (SQLiteDatabase db = open(); Cursor c = db.rawQuery("SELECT phrase, s0, y0 FROM py_phrase_0 ORDER BY freq DESC", null)) {
                while (c.moveToNext()) {
                    String ids = c.getInt(1) + " " + c.getInt(2);
                    table.put(INITIALS[c.getInt(1)] + FINALS[c.getInt(2) - 24], ids);
                    chars.computeIfAbsent(ids, k -> new ArrayList<>()).add(c.getString(0));
                }
            }
        }
        return table;
    }
}
