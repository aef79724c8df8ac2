package com.dallara.task;

import com.sylavex.cooperativestorelib.main.entity.TaskEntity;

import java.util.List;

/**
 * Receives the task page's list: its config and one page of tasks (empty when the page has no more).
 */
public interface TaskProvider {
    void onProvideTaskList(String config, List<TaskEntity> entities);
}
