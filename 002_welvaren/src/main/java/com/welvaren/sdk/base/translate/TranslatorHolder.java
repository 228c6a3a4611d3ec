/*
 * An enum singleton: the single Translator is created once, when the enum constant is initialized.
 */
package com.welvaren.sdk.base.translate;

/**
 * Holds the one Translator.
 */
enum TranslatorHolder {
	INSTANCE;

	private final Translator translator = new Translator();

	Translator getTranslator() {
		return translator;
	}
}
