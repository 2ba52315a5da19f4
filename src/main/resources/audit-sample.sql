-- Audit rows for MessageStatsUnitTest's ids: two messages of one conversation, each with
-- _START and _STOP pairs, some stops stored before their starts. Load them with the README's
-- command; the table is created first where it is missing.
RUNSCRIPT FROM 'classpath:schema.sql';
DELETE FROM AUDIT_EVENT WHERE CONVERSATION_ID = 'CONVERSATION_ID_1234567890';
INSERT INTO AUDIT_EVENT (TYPE, CODE, LOG_LEVEL, CREATION_TIME, MESSAGE, CALLER, MESSAGE_ID, CONVERSATION_ID, SERVICE_TYPE, COMPONENT_ID, BP_ID, BP_STEP, WAS_APP, WAS_NODE) VALUES
('ADAPTER_STOP', NULL, 20000, 1166400002000, 'Domain adapter done', 'DomainAdapter', 'MESSAGE_ID_1234567890', 'CONVERSATION_ID_1234567890', 'ROOM_AVAILABILITY', 'DomainAdapter', 'BP1', '1', 'StatsApp', 'node1'),
('BROKER_START', NULL, 20000, 1166400000150, 'Broker called', 'FunctionalBroker', 'MESSAGE_ID_1234567890', 'CONVERSATION_ID_1234567890', 'ROOM_AVAILABILITY', 'FunctionalBroker', 'BP1', '2', 'StatsApp', 'node1'),
('ADAPTER_START', NULL, 20000, 1166400000000, 'Domain adapter called', 'DomainAdapter', 'MESSAGE_ID_1234567890', 'CONVERSATION_ID_1234567890', 'ROOM_AVAILABILITY', 'DomainAdapter', 'BP1', '1', 'StatsApp', 'node1'),
('BACKEND_STOP', 'DB1001', 40000, 1166400001400, 'CRS failed', 'CRS', 'MESSAGE_ID_1234567890', 'CONVERSATION_ID_1234567890', 'ROOM_AVAILABILITY', 'CRS', 'BP1', '3', 'StatsApp', 'node1'),
('BACKEND_START', NULL, 20000, 1166400000900, 'CRS called', 'CRS', 'MESSAGE_ID_1234567890', 'CONVERSATION_ID_1234567890', 'ROOM_AVAILABILITY', 'CRS', 'BP1', '3', 'StatsApp', 'node1'),
('BROKER_STOP', NULL, 20000, 1166400001800, 'Broker done', 'FunctionalBroker', 'MESSAGE_ID_1234567890', 'CONVERSATION_ID_1234567890', 'ROOM_AVAILABILITY', 'FunctionalBroker', 'BP1', '2', 'StatsApp', 'node1'),
('DEBUG', NULL, 10000, 1166400001000, 'Looking up rooms', 'FunctionalBroker', 'MESSAGE_ID_1234567890', 'CONVERSATION_ID_1234567890', 'ROOM_AVAILABILITY', 'FunctionalBroker', 'BP1', '2', 'StatsApp', 'node1'),
('ADAPTER_START', NULL, 20000, 1166400003000, 'Domain adapter called', 'DomainAdapter', 'MESSAGE_ID_0987654321', 'CONVERSATION_ID_1234567890', 'ROOM_BOOKING', 'DomainAdapter', 'BP2', '1', 'StatsApp', 'node1'),
('ADAPTER_STOP', NULL, 20000, 1166400003250, 'Domain adapter done', 'DomainAdapter', 'MESSAGE_ID_0987654321', 'CONVERSATION_ID_1234567890', 'ROOM_BOOKING', 'DomainAdapter', 'BP2', '1', 'StatsApp', 'node1');
