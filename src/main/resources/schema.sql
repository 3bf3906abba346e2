CREATE TABLE entp_subs_renew (enterprise VARCHAR(20));
CREATE TABLE enterprise (enterprise VARCHAR(20), lic_valid_upto DATE);
CREATE TABLE entp_user_lic_chrgs (enterprise VARCHAR(20), user_lic_type VARCHAR(20));
CREATE TABLE usertype_lic_chrgs (user_lic_type VARCHAR(20), chrg_amt DECIMAL(14,2));
