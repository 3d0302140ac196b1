package kd.bos.cache;

import java.util.concurrent.ConcurrentHashMap;

/** Stand-in for the platform's distributed cache, held in process memory: put, get, remove. */
public class DistributeSessionlessCache extends ConcurrentHashMap<String, Object> {
}
