/*
 * Process-wide holder of one IContentParser, created with the singleton and rebuilt by
 * getOrCreateParser if the field is ever null. Callers use the static getParser, which goes
 * through getInstance first.
 */
package com.evmeto.content;

import com.evmeto.content.parser.ContentParserImpl;
import com.evmeto.content.parser.IContentParser;

public class ContentManager {
    private static ContentManager instance;

    private IContentParser parser;

    private ContentManager() {
        this.parser = new ContentParserImpl();
    }

    public static ContentManager getInstance() {
        if (instance == null) {
            synchronized (ContentManager.class) {
                if (instance == null) {
                    instance = new ContentManager();
                }
            }
        }
        return instance;
    }

    private IContentParser getOrCreateParser() {
        // The constructor already sets parser, so this branch runs only if the field is cleared
        // later.
        if (parser == null) {
            this.parser = new ContentParserImpl();
        }
        return parser;
    }

    public static IContentParser getParser(){
        return getInstance().getOrCreateParser();
    }
}
