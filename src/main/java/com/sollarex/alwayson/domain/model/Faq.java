/*
 * Realm-stored question-and-answer pair that can only be read here: it has getters and no setters.
 */
package com.sollarex.alwayson.domain.model;

import io.realm.RealmObject;

public class Faq extends RealmObject {

    private String question;
    private String answer;

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }
}
