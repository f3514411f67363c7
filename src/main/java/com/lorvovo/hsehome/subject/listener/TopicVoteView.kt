/*
 * View callbacks for a topic with voting: topic or vote data loaded, vote submitted, or nothing to
 * show.
 */
package com.lorvovo.hsehome.subject.listener

import com.lorvovo.hsehome.mvp.fragment.subject.bean.TopicBean
import com.lorvovo.hsehome.mvp.fragment.subject.bean.VoteBean

interface TopicVoteView {

    fun onTopicLoaded(topic: TopicBean)
    fun onVoteSubmitted()
    fun onVoteLoaded(vote: VoteBean)
    fun onEmpty()
}
