/*
 * Reads one row of the operation_lock table, matched on a dna id and an operation id, into a value
 * holding the lock's state and when that state last changed. The static connect method opens a new
 * H2 connection whose init script runs schema.sql from the classpath, and other code in the
 * document reuses it.
 */
package db.model;

import identity.Token;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.joda.time.LocalDateTime;

public class OperationLockEntity {

    public enum State { STARTED, FINISHED }

    private final State state;
    private final LocalDateTime lastTimeStateWasChanged;

    /**
     * Column one must hold a State name or valueOf throws; column two is a timestamp.
     */
    private OperationLockEntity(ResultSet row) throws Exception {
        state = State.valueOf(row.getString(1));
        lastTimeStateWasChanged = LocalDateTime.fromDateFields(row.getTimestamp(2));
    }

    public State getState() {
        return state;
    }

    public LocalDateTime getLastTimeStateWasChanged() {
        return lastTimeStateWasChanged;
    }

    public static Connection connect() throws Exception {
        return DriverManager.getConnection("jdbc:h2:./target/db;INIT=RUNSCRIPT FROM 'classpath:schema.sql'");
    }

    public static OperationLockEntity fetchById(String dnaId, String operationId, Token token) throws Exception {
        try (Connection connection = connect()) {
            PreparedStatement statement = connection.prepareStatement(
                "SELECT state, last_time_state_was_changed FROM operation_lock WHERE dna_id = ? AND operation_id = ?");
            statement.setString(1, dnaId);
            statement.setString(2, operationId);
            ResultSet row = statement.executeQuery();
            // No matching row yields null.
            return row.next() ? new OperationLockEntity(row) : null;
        }
    }
}
