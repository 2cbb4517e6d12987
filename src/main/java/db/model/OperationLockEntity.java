package db.model;

import identity.Token;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.joda.time.LocalDateTime;

public class OperationLockEntity {

    public enum State { STARTED, FINISHED }

    private final State state;
    private final LocalDateTime lastTimeStateWasChanged;

    private OperationLockEntity(State state, LocalDateTime lastTimeStateWasChanged) {
        this.state = state;
        this.lastTimeStateWasChanged = lastTimeStateWasChanged;
    }

    public State getState() {
        return state;
    }

    public LocalDateTime getLastTimeStateWasChanged() {
        return lastTimeStateWasChanged;
    }

    public static OperationLockEntity fetchById(String dnaId, String operationId, Token token) throws SQLException {
        try (Connection connection = Database.connect();
             PreparedStatement statement = connection.prepareStatement(
                 "SELECT state, last_time_state_was_changed FROM operation_lock WHERE dna_id = ? AND operation_id = ?")) {
            statement.setString(1, dnaId);
            statement.setString(2, operationId);
            try (ResultSet row = statement.executeQuery()) {
                return row.next() ? new OperationLockEntity(State.valueOf(row.getString(1)),
                    LocalDateTime.fromDateFields(row.getTimestamp(2))) : null;
            }
        }
    }
}
