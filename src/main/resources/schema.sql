CREATE TABLE IF NOT EXISTS operation_lock (dna_id VARCHAR, operation_id VARCHAR, state VARCHAR, last_time_state_was_changed TIMESTAMP);
CREATE TABLE IF NOT EXISTS social_friends (dna_id VARCHAR, friend_id VARCHAR);
