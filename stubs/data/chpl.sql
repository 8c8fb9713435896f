-- Data of the update server stand-in (stubs/server/stubs/UpdateServer.java): the ChPL database it serves.
-- UpdateServer adds cfg 'data_version' (the served version) and replaces each o.xvalue written as
-- 'png:<width>x<height>:<text>' with a base64 PNG banner of that size showing the text.

CREATE TABLE cfg (key TEXT NOT NULL, val TEXT);
CREATE TABLE o (id INTEGER PRIMARY KEY, xkey TEXT NOT NULL, xvalue TEXT);
CREATE TABLE o_url (oid INTEGER NOT NULL, url TEXT NOT NULL);
CREATE TABLE gb (oid INTEGER NOT NULL, gid INTEGER NOT NULL);
CREATE TABLE xp (id INTEGER PRIMARY KEY, name TEXT NOT NULL, descr TEXT NOT NULL);
CREATE TABLE xs (id INTEGER PRIMARY KEY, name TEXT NOT NULL, descr TEXT NOT NULL);
CREATE TABLE d (id INTEGER PRIMARY KEY, name TEXT);
CREATE TABLE x (id INTEGER PRIMARY KEY, descr TEXT);
CREATE TABLE g (gid INTEGER PRIMARY KEY, name TEXT, company TEXT, inn TEXT, atc TEXT, ix TEXT, iiid INTEGER);
CREATE TABLE v (vid INTEGER PRIMARY KEY, gid INTEGER, name TEXT, kind TEXT, dose TEXT, box TEXT, pid INTEGER,
                iid TEXT, gifs TEXT, prices TEXT, warns TEXT, cdid TEXT, rid INTEGER, kind_group INTEGER);
CREATE TABLE ve (vid INTEGER, ekd TEXT);
CREATE TABLE unit (id INTEGER PRIMARY KEY, name TEXT);

INSERT INTO cfg (key, val) VALUES ('list_date', '2025-07-01');
INSERT INTO cfg (key, val) VALUES ('extra_text', 'Dane przykładowe bazy ChPL, przygotowane do testów aplikacji.');
INSERT INTO cfg (key, val) VALUES ('recipe_url', 'http://recepta.example/wystaw');
INSERT INTO cfg (key, val) VALUES ('show_admod', 'false');

-- statuses / indications (ids with colours in GraphicUtils.getIndicatorColor)
INSERT INTO xp (id, name, descr) VALUES (10, 'Rpw', 'Lek zawierający środki odurzające lub substancje psychotropowe, wydawany z przepisu lekarza');
INSERT INTO xp (id, name, descr) VALUES (17, 'Rp', 'Lek wydawany z przepisu lekarza');
INSERT INTO xp (id, name, descr) VALUES (18, 'OTC', 'Lek wydawany bez przepisu lekarza');
INSERT INTO xp (id, name, descr) VALUES (19, 'Rpz', 'Lek wydawany z przepisu lekarza do zastrzeżonego stosowania');
INSERT INTO xp (id, name, descr) VALUES (20, 'Lz', 'Lek stosowany wyłącznie w lecznictwie zamkniętym');

-- refund levels
INSERT INTO xs (id, name, descr) VALUES (1, '100%', 'Pacjent płaci pełną cenę leku');
INSERT INTO xs (id, name, descr) VALUES (2, '50%', 'Pacjent płaci 50% limitu finansowania');
INSERT INTO xs (id, name, descr) VALUES (3, '30%', 'Pacjent płaci 30% limitu finansowania');
INSERT INTO xs (id, name, descr) VALUES (4, 'B', 'Lek bezpłatny do wysokości limitu finansowania');
INSERT INTO xs (id, name, descr) VALUES (5, 'R', 'Opłata ryczałtowa');
INSERT INTO xs (id, name, descr) VALUES (6, 'S', 'Lek bezpłatny dla pacjentów, którzy ukończyli 65 lat');

INSERT INTO d (id, name) VALUES (1, 'Nadciśnienie tętnicze');
INSERT INTO d (id, name) VALUES (2, 'Cukrzyca typu 2');
INSERT INTO d (id, name) VALUES (3, 'Przewlekła choroba wieńcowa');

INSERT INTO x (id, descr) VALUES (1, 'We wszystkich zarejestrowanych wskazaniach');
INSERT INTO x (id, descr) VALUES (2, 'We wskazaniach pozarejestracyjnych');

INSERT INTO unit (id, name) VALUES (1, 'mg');
INSERT INTO unit (id, name) VALUES (2, 'ml');
INSERT INTO unit (id, name) VALUES (3, 'g');
INSERT INTO unit (id, name) VALUES (4, 'j.m.');

-- drugs, two versions each; prices = groups xs|price|d|x ('-1' = default, 'X' = no price)
INSERT INTO g (gid, name, company, inn, atc, ix, iiid) VALUES (501, 'Paramol', 'Zakłady Farmaceutyczne Nadwiśle S.A.', 'Paracetamolum', 'N02BE01', '', 1);
INSERT INTO g (gid, name, company, inn, atc, ix, iiid) VALUES (503, 'Ibunor', 'Laboratorium Leków Mazowsze Sp. z o.o.', 'Ibuprofenum', 'M01AE01', '', 2);
INSERT INTO g (gid, name, company, inn, atc, ix, iiid) VALUES (504, 'Salbuwent', 'Polfa Warszawa', 'Salbutamolum', 'R03AC02', '', 3);

INSERT INTO v VALUES (5011, 501, 'Paramol 500 mg', 'tabletki', '500 mg', '10 szt.', 17, '', '', '-1|18,90|-1|-1|3|6,20|1|1|6|bezpł.|1|1', '', '10101', 0, 1);
INSERT INTO v VALUES (5012, 501, 'Paramol 500 mg', 'tabletki', '500 mg', '50 szt.', 17, '', '', '-1|27,40|-1|-1|3|9,85|1|1|3|9,85|3|1', '', '10101', 0, 1);
INSERT INTO v VALUES (5031, 503, 'Ibunor 200 mg', 'tabletki powlekane', '200 mg', '20 szt.', 17, '', '', '-1|12,30|-1|-1|5|3,20|2|1', '', '10103', 0, 1);
INSERT INTO v VALUES (5032, 503, 'Ibunor 400 mg', 'tabletki powlekane', '400 mg', '30 szt.', 17, '', '', '-1|19,75|-1|-1|2|8,10|2|2', '', '10103', 0, 1);
INSERT INTO v VALUES (5041, 504, 'Salbuwent 100 µg', 'aerozol inhalacyjny', '100 µg/dawkę', '200 dawek', 18, '', '', '-1|7,99|-1|-1', '', '10104', 0, 1);
INSERT INTO v VALUES (5042, 504, 'Salbuwent 2 mg', 'tabletki', '2 mg', '30 szt.', 19, '', '', '-1|X|-1|-1|4|bezpł.|-1|-1', '', '10104', 0, 1);

INSERT INTO ve (vid, ekd) VALUES (5011, '5909990000011');
INSERT INTO ve (vid, ekd) VALUES (5012, '5909990000028');
INSERT INTO ve (vid, ekd) VALUES (5031, '5909990000035');
INSERT INTO ve (vid, ekd) VALUES (5032, '5909990000042');
INSERT INTO ve (vid, ekd) VALUES (5041, '5909990000059');
INSERT INTO ve (vid, ekd) VALUES (5042, '5909990000066');

-- adverts: keys read by DB.getSmallAdvert/getBigAdvert per user type; one linked to an address, one to a drug
INSERT INTO o (id, xkey, xvalue) VALUES (1, 'banner', 'png:320x50:Reklama 1');
INSERT INTO o (id, xkey, xvalue) VALUES (2, 'banner', 'png:320x50:Reklama 2');
INSERT INTO o (id, xkey, xvalue) VALUES (3, 'big_banner', 'png:320x480:Reklama 3');
INSERT INTO o (id, xkey, xvalue) VALUES (4, 'big_banner', 'png:320x480:Reklama 4');
INSERT INTO o (id, xkey, xvalue) VALUES (5, 'doctor_banner', 'png:320x50:Reklama 5');
INSERT INTO o (id, xkey, xvalue) VALUES (6, 'doctor_banner', 'png:320x50:Reklama 6');
INSERT INTO o (id, xkey, xvalue) VALUES (7, 'doctor_big_banner', 'png:320x480:Reklama 7');
INSERT INTO o (id, xkey, xvalue) VALUES (8, 'doctor_big_banner', 'png:320x480:Reklama 8');
INSERT INTO o (id, xkey, xvalue) VALUES (9, 'patient_banner', 'png:320x50:Reklama 9');
INSERT INTO o (id, xkey, xvalue) VALUES (10, 'patient_banner', 'png:320x50:Reklama 10');
INSERT INTO o (id, xkey, xvalue) VALUES (11, 'patient_big_banner', 'png:320x480:Reklama 11');
INSERT INTO o (id, xkey, xvalue) VALUES (12, 'patient_big_banner', 'png:320x480:Reklama 12');

INSERT INTO o_url (oid, url) VALUES (1, 'http://reklama.example/banner-1');
INSERT INTO o_url (oid, url) VALUES (3, 'http://reklama.example/big-banner-3');
INSERT INTO o_url (oid, url) VALUES (5, 'http://reklama.example/doctor-banner-5');
INSERT INTO o_url (oid, url) VALUES (7, 'http://reklama.example/doctor-big-banner-7');
INSERT INTO o_url (oid, url) VALUES (9, 'http://reklama.example/patient-banner-9');
INSERT INTO o_url (oid, url) VALUES (11, 'http://reklama.example/patient-big-banner-11');

INSERT INTO gb (oid, gid) VALUES (2, 501);
INSERT INTO gb (oid, gid) VALUES (4, 503);
INSERT INTO gb (oid, gid) VALUES (6, 503);
INSERT INTO gb (oid, gid) VALUES (8, 501);
INSERT INTO gb (oid, gid) VALUES (10, 504);
INSERT INTO gb (oid, gid) VALUES (12, 504);
