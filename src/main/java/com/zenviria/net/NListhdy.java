/*
 * Read-only question-and-answer row; HdyListAdapter shows both texts with their authors, and the
 * answer date, or questondate when that is null.
 */
package com.zenviria.net;

/** An investor Q&A (互动易) row. */
public class NListhdy {
	private String questioner, question, questondate, answerer, answer, answerdate;
	public String getQuestioner() { return questioner; }
	public String getQuestion() { return question; }
	public String getQuestondate() { return questondate; }
	public String getAnswerer() { return answerer; }
	public String getAnswer() { return answer; }
	public String getAnswerdate() { return answerdate; }
}
